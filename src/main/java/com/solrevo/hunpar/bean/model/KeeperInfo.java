package com.solrevo.hunpar.bean.model;

import java.io.Serializable;

/**
 * 主持人信息
 */
public class KeeperInfo extends BaseModel implements Serializable {

	/**
	 * BaseModel does not implement Serializable, so result and resultMeg are not written out;
	 * after deserialization BaseModel's constructor resets them to 0 and null. The fixed ID keeps
	 * older serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = 5189618649331642424L;

	/**
	 * keeperId: 主持人id 对应登陆名
	 */
	private Integer keeperId;

	/**
	 * keeperLoginName: 登陆名
	 */
	private String keeperLoginName;

	/**
	 * keeperLoginPwd: 登陆密码
	 */
	private String keeperLoginPwd;

	/**
	 * keeperName: 主持人名字
	 */
	private String keeperName;

	/**
	 * keeperEName: 主持人英文名字
	 */
	private String keeperEName;

	/**
	 * keeperGender: 0女 1男
	 */
	private int keeperGender;

	/**
	 * keeperMobile: 主持人手机
	 */
	private String keeperMobile;

	/**
	 * keeperEmail: 主持人email
	 */
	private String keeperEmail;

	/**
	 * keeperQq: 主持人QQ
	 */
	private String keeperQq;

	/**
	 * keeperWx: 主持人微信
	 */
	private String keeperWx;

	/**
	 * keeperDesc: 主持人简介
	 */
	private String keeperDesc;

	/**
	 * keeperHeadImage: 主持人头像（用于同意查看不同尺寸图片）
	 */
	private String keeperHeadImage;

	/**
	 * keeperThumbnailImg: 缩略图
	 */
	private String keeperThumbnailImg;

	/**
	 * major: 专业
	 */
	private Integer major;

	/**
	 * serve: 服务
	 */
	private Integer serve;

	/**
	 * communicate: 沟通
	 */
	private Integer communicate;

	/**
	 * createTime: 创建时间
	 */
	private String createTime;
	//均分指数的图片
	private String keeperAbilityImg;
	/**签名*/
	private String keeperSign;
	/**
	 * @return the value of keeperId: 主持人id 对应登陆名
	 */
	public Integer getKeeperId() {
		// Returns an Integer that is null until set; unboxing it to int then throws a
		// NullPointerException.
		return keeperId;
	}

	/**
	 * @param keeperId
	 *            the value for keeperId: 主持人id 对应登陆名
	 */
	public void setKeeperId(Integer keeperId) {
		this.keeperId = keeperId;
	}

	/**
	 * @return the value of keeperLoginName: 登陆名
	 */
	public String getKeeperLoginName() {
		return keeperLoginName;
	}

	/**
	 * @param keeperLoginName
	 *            the value for keeperLoginName: 登陆名
	 */
	public void setKeeperLoginName(String keeperLoginName) {
		// Trims leading and trailing whitespace before storing; null stays null, and an all-space
		// value becomes an empty string. The String setters down to setKeeperThumbnailImg follow
		// the same rule.
		this.keeperLoginName = keeperLoginName == null ? null : keeperLoginName
				.trim();
	}

	/**
	 * @return the value of keeperLoginPwd: 登陆密码
	 */
	public String getKeeperLoginPwd() {
		return keeperLoginPwd;
	}

	/**
	 * @param keeperLoginPwd
	 *            the value for keeperLoginPwd: 登陆密码
	 */
	public void setKeeperLoginPwd(String keeperLoginPwd) {
		// The password is trimmed too, so spaces at its start or end are dropped before storing.
		this.keeperLoginPwd = keeperLoginPwd == null ? null : keeperLoginPwd
				.trim();
	}

	/**
	 * @return the value of keeperName: 主持人名字
	 */
	public String getKeeperName() {
		return keeperName;
	}

	/**
	 * @param keeperName
	 *            the value for keeperName: 主持人名字
	 */
	public void setKeeperName(String keeperName) {
		this.keeperName = keeperName == null ? null : keeperName.trim();
	}

	/**
	 * @return the value of keeperEName: 主持人英文名字
	 */
	public String getKeeperEName() {
		return keeperEName;
	}

	/**
	 * @param keeperEName
	 *            the value for keeperEName: 主持人英文名字
	 */
	public void setKeeperEName(String keeperEName) {
		this.keeperEName = keeperEName == null ? null : keeperEName.trim();
	}

	/**
	 * @return the value of keeperGender: 0女 1男
	 */
	public int getKeeperGender() {
		// A primitive int, so an unset gender reads as 0, the value documented for 女; it cannot
		// express "unknown".
		return keeperGender;
	}

	/**
	 * @param keeperGender
	 *            the value for keeperGender: 0女 1男
	 */
	public void setKeeperGender(int keeperGender) {
		// Any int is accepted; values other than 0 and 1 are not rejected.
		this.keeperGender = keeperGender;
	}

	/**
	 * @return the value of keeperMobile: 主持人手机
	 */
	public String getKeeperMobile() {
		return keeperMobile;
	}

	/**
	 * @param keeperMobile
	 *            the value for keeperMobile: 主持人手机
	 */
	public void setKeeperMobile(String keeperMobile) {
		this.keeperMobile = keeperMobile == null ? null : keeperMobile.trim();
	}

	/**
	 * @return the value of keeperEmail: 主持人email
	 */
	public String getKeeperEmail() {
		return keeperEmail;
	}

	/**
	 * @param keeperEmail
	 *            the value for keeperEmail: 主持人email
	 */
	public void setKeeperEmail(String keeperEmail) {
		this.keeperEmail = keeperEmail == null ? null : keeperEmail.trim();
	}

	/**
	 * @return the value of keeperQq: 主持人QQ
	 */
	public String getKeeperQq() {
		return keeperQq;
	}

	/**
	 * @param keeperQq
	 *            the value for keeperQq: 主持人QQ
	 */
	public void setKeeperQq(String keeperQq) {
		this.keeperQq = keeperQq == null ? null : keeperQq.trim();
	}

	/**
	 * @return the value of keeperWx: 主持人微信
	 */
	public String getKeeperWx() {
		return keeperWx;
	}

	/**
	 * @param keeperWx
	 *            the value for keeperWx: 主持人微信
	 */
	public void setKeeperWx(String keeperWx) {
		this.keeperWx = keeperWx == null ? null : keeperWx.trim();
	}

	/**
	 * @return the value of keeperDesc: 主持人简介
	 */
	public String getKeeperDesc() {
		return keeperDesc;
	}

	/**
	 * @param keeperDesc
	 *            the value for keeperDesc: 主持人简介
	 */
	public void setKeeperDesc(String keeperDesc) {
		this.keeperDesc = keeperDesc == null ? null : keeperDesc.trim();
	}

	/**
	 * @return the value of keeperHeadImage: 主持人头像（用于同意查看不同尺寸图片）
	 */
	public String getKeeperHeadImage() {
		return keeperHeadImage;
	}

	/**
	 * @param keeperHeadImage
	 *            the value for keeperHeadImage:
	 *            主持人头像（用于同意查看不同尺寸图片）
	 */
	public void setKeeperHeadImage(String keeperHeadImage) {
		this.keeperHeadImage = keeperHeadImage == null ? null : keeperHeadImage
				.trim();
	}

	/**
	 * @return the value of keeperThumbnailImg: 缩略图
	 */
	public String getKeeperThumbnailImg() {
		return keeperThumbnailImg;
	}

	/**
	 * @param keeperThumbnailImg
	 *            the value for keeperThumbnailImg: 缩略图
	 */
	public void setKeeperThumbnailImg(String keeperThumbnailImg) {
		this.keeperThumbnailImg = keeperThumbnailImg == null ? null
				: keeperThumbnailImg.trim();
	}

	/**
	 * @return the value of major: 专业
	 */
	public Integer getMajor() {
		// major, serve and communicate are nullable Integers; check for null before arithmetic or
		// unboxing.
		return major;
	}

	/**
	 * @param major
	 *            the value for major: 专业
	 */
	public void setMajor(Integer major) {
		this.major = major;
	}

	/**
	 * @return the value of serve: 服务
	 */
	public Integer getServe() {
		return serve;
	}

	/**
	 * @param serve
	 *            the value for serve: 服务
	 */
	public void setServe(Integer serve) {
		this.serve = serve;
	}

	/**
	 * @return the value of communicate: 沟通
	 */
	public Integer getCommunicate() {
		return communicate;
	}

	/**
	 * @param communicate
	 *            the value for communicate: 沟通
	 */
	public void setCommunicate(Integer communicate) {
		this.communicate = communicate;
	}

	/**
	 * @return the value of createTime: 创建时间
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param createTime
	 *            the value for createTime: 创建时间
	 */
	public void setCreateTime(String createTime) {
		// Unlike the String setters above, createTime is stored without trimming.
		this.createTime = createTime;
	}


	public String getKeeperAbilityImg() {
		return keeperAbilityImg;
	}

	public void setKeeperAbilityImg(String keeperAbilityImg) {
		// keeperAbilityImg and keeperSign are also stored exactly as passed, without trimming.
		this.keeperAbilityImg = keeperAbilityImg;
	}

	public String getKeeperSign() {
		return keeperSign;
	}

	public void setKeeperSign(String keeperSign) {
		this.keeperSign = keeperSign;
	}

}
