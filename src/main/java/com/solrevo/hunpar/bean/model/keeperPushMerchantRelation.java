package com.solrevo.hunpar.bean.model;

import java.util.Date;

/**
 * Ids and flags are nullable Integers and the times are java.util.Date, unlike the String fields
 * of most other beans here.
 */
public class keeperPushMerchantRelation extends BaseModel {
    /**
     * mRId: 主键
     */
    private Integer mRId;

    /**
     * keeperId: 主持人id（系统后台为00）
     */
    private Integer keeperId;

    /**
     * userId: 客户id
     */
    private Integer userId;

    /**
     * recommendFlag: 是否推荐（1是0否）
     */
    private Integer recommendFlag;

    /**
     * sendFlag: 是否发送（1是0否）
     */
    private Integer sendFlag;

    /**
     * orderId: 订单编号
     */
    private Integer orderId;

    /**
     * createTime: 创建时间
     */
    private Date createTime;

    /**
     * updateTime: 更新时间
     */
    private Date updateTime;

    /**
     * @return the value of mRId: 主键
     */
    public Integer getmRId() {
        // The accessors keep the field's lowercase m, as in getmRId and setmRId; callers must use
        // that exact spelling.
        return mRId;
    }

    /**
     * @param mRId the value for mRId: 主键
     */
    public void setmRId(Integer mRId) {
        this.mRId = mRId;
    }

    /**
     * @return the value of keeperId: 主持人id（系统后台为00）
     */
    public Integer getKeeperId() {
        // A keeperId of 00 is held as the Integer 0, so the leading zero is lost; compare with 0,
        // not the string "00".
        return keeperId;
    }

    /**
     * @param keeperId the value for keeperId: 主持人id（系统后台为00）
     */
    public void setKeeperId(Integer keeperId) {
        this.keeperId = keeperId;
    }

    /**
     * @return the value of userId: 客户id
     */
    public Integer getUserId() {
        return userId;
    }

    /**
     * @param userId the value for userId: 客户id
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return the value of recommendFlag: 是否推荐（1是0否）
     */
    public Integer getRecommendFlag() {
        return recommendFlag;
    }

    /**
     * @param recommendFlag the value for recommendFlag: 是否推荐（1是0否）
     */
    public void setRecommendFlag(Integer recommendFlag) {
        // Any Integer, including null, is accepted; nothing limits recommendFlag or sendFlag to 0
        // and 1.
        this.recommendFlag = recommendFlag;
    }

    /**
     * @return the value of sendFlag: 是否发送（1是0否）
     */
    public Integer getSendFlag() {
        return sendFlag;
    }

    /**
     * @param sendFlag the value for sendFlag: 是否发送（1是0否）
     */
    public void setSendFlag(Integer sendFlag) {
        this.sendFlag = sendFlag;
    }

    /**
     * @return the value of orderId: 订单编号
     */
    public Integer getOrderId() {
        return orderId;
    }

    /**
     * @param orderId the value for orderId: 订单编号
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * @return the value of createTime: 创建时间
     */
    public Date getCreateTime() {
        // Returns the stored Date itself, and the setter keeps the reference it is passed. Date is
        // mutable, so changing either object changes this bean. The same holds for updateTime.
        return createTime;
    }

    /**
     * @param createTime the value for createTime: 创建时间
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * @return the value of updateTime: 更新时间
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * @param updateTime the value for updateTime: 更新时间
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
