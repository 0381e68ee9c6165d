/*
 * Carries order fields through plain get and set methods: type and payType as ints, a bank number
 * and a session id.
 */
package garvanex.bean;

public class WebOrdersBean {
    /**
     * 充值类型
     */
    private int type;

    /**
     * 支付类型
     */
    private int payType;

    /**
     * 银行编号
     */
    private String bankNum;

    /**
     * 会话标识，请求验证码时使用
     */
    private String jsessionid;

    /**
     * These accessors are final, so a subclass cannot override them; the setters return void and
     * cannot be chained.
     */
    public final int getType() {
        return type;
    }

    public final void setType(int newType) {
        this.type = newType;
    }

    public final void setPayType(int newpayType) {
        this.payType = newpayType;
    }

    public final int getPayType() {
        return payType;
    }

    public final String getBankNum() {
        return bankNum;
    }

    public final void setBankNum(final String banksNum) {
        this.bankNum = banksNum;
    }

    public final String getJsessionid() {
        return jsessionid;
    }

    public final void setJsessionid(final String sessionid) {
        this.jsessionid = sessionid;
    }


}
