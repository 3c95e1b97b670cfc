/*
 * Holds the account settings state: user name, nickname, email and mobile as strings, plus int
 * flags for whether the login password, email, mobile, pay password, real-name check and
 * membership are set. The commented flags use 1 for yes and 0 for no, and each reads 0 on a fresh
 * object. An unset object therefore looks as if nothing is configured.
 */
package com.ralnolor.zc.model.act;

public class UcSettingsActModel extends BaseActModel {

    /**
     * These is_investor accessors appear before the field they use. Java allows this because a
     * field is resolved by class, not by declaration order.
     */
    public int getIs_investor() {
        return is_investor;
    }

    public void setIs_investor(int is_investor) {
        this.is_investor = is_investor;
    }

    private String user_anme;

    private String nickname;

    private String email;

    private String mobile;

    /**
     * Unlike the flags below, is_nickname has no stated meaning for its values here.
     */
    private int is_nickname;
    
	private int is_user_pwd; // 是否设置登录密码，1是0否

	private int is_email; // 是否设置邮箱，1是0否

	private int is_mobile; // 是否设置手机，1是0否

	private int is_paypassword; // 是否设置支付密码，1是0否

	private int is_identity; // 是否设置实名认证，1是0否
	
	/** 是否是众筹会员 0：不是 1：是 */
	private int is_investor;
	

    public String getUser_anme() {
        return user_anme;
    }

    public void setUser_anme(String user_anme) {
        this.user_anme = user_anme;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_nickname() {
        return is_nickname;
    }

    public void setIs_nickname(int is_nickname) {
        this.is_nickname = is_nickname;
    }

	public int getIs_user_pwd() {
		return is_user_pwd;
	}

	public void setIs_user_pwd(int is_user_pwd) {
		this.is_user_pwd = is_user_pwd;
	}

	public int getIs_email() {
		return is_email;
	}

	public void setIs_email(int is_email) {
		this.is_email = is_email;
	}

	public int getIs_mobile() {
		return is_mobile;
	}

	public void setIs_mobile(int is_mobile) {
		this.is_mobile = is_mobile;
	}

	public int getIs_paypassword() {
		return is_paypassword;
	}

	public void setIs_paypassword(int is_paypassword) {
		this.is_paypassword = is_paypassword;
	}

	public int getIs_identity() {
		return is_identity;
	}

	public void setIs_identity(int is_identity) {
		this.is_identity = is_identity;
	}

}
