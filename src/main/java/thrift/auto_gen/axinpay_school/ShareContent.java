/*
 * Data holder for the share text, image, link and reward settings that getShareContent returns.
 */
package thrift.auto_gen.axinpay_school;

import thrift.static_file.BaseMessageObject;

public class ShareContent extends BaseMessageObject{

    public String title;

    public String text;

    public String img_url;

    public String url;

    public Boolean reward_enabled;

    public String reward_rule;
}
