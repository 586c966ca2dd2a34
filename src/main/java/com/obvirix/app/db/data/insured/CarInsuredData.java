package com.obvirix.app.db.data.insured;

/**
 * 一个险种的勾选状态, 由CarInsuredItemFragment生成并交给CarInsuredActivity汇总(不做本地存储)
 */
public class CarInsuredData {

    /**
     * 是否投保该险种
     */
    private boolean checked;
    /**
     * 险种类型 1~11
     */
    private int type;
    /**
     * 险种名称
     */
    private String typeName;
    /**
     * 右侧选项(不计免赔) 1:勾选 0:不勾选
     */
    private int rightOption;
    /**
     * 保额, 如 "500000"; 无保额的险种为 "0"
     */
    private String amount;
    /**
     * 玻璃产地 1:进口 2:国产
     */
    private int source;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 险种序号, 即type
     */
    public int getIndex() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getRightOption() {
        return rightOption;
    }

    public void setRightOption(int rightOption) {
        this.rightOption = rightOption;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /**
     * dangerKindInfo中的一项: 险种名--保额--不计免赔--产地, 例如 "第三者责任险--500000--1--1".
     * 保额去掉列表对齐用的前导空格.
     */
    public String getName() {
        return typeName + "--" + (amount == null ? "0" : amount.trim()) + "--" + rightOption + "--" + source;
    }
}
