package com.obvirix.app;

import com.obvirix.app.ui.activity.MainTabActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void startsToMainTabs() throws Exception {
        MainTabActivity main = startLoggedIn();
        advance(3000);
        System.out.println("TEXT: " + text(main.getWindow().getDecorView()));
        assertTrue(text(main.getWindow().getDecorView()).contains("首页"));
    }
}
