package com.obrofen.financeseller.dataservice.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 营销公告内容实体类
 */
public class SellerDocEntity {
    /**
     * 公告ID
     */
    public long id;
    /**
     * 是否强制弹出显示
     */
    public boolean remind;
    /**
     * 标题
     */
    public String title;
    /**
     * 公告内容
     */
    public String content;
    /**
     * 图片地址:缩略图
     */
    @SerializedName("notice_pic")
    public String noticePic;
    /**
     * 来源
     */
    public String source;
    /**
     * 公告类型
     */
    @SerializedName("notice_type")
    public String noticeType;
    /**
     * 发布时间
     */
    @SerializedName("show_time")
    public String showTime;
    /**
     * 是否已读
     */
    public String isread;
    
    
}
