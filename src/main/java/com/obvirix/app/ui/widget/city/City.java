/*
 * Plain mutable holder pairing a display name with a code; in the city list the code is the city's
 * pinyin, or a digit for header rows.
 */
package com.obvirix.app.ui.widget.city;

public class City {

    public String name;

    public String code;

    public City(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public City() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
