/*
 * Builds a signed WeChat Pay order request as an XML string. genPayReq puts the static merchant
 * fields, a random nonce, the order id, start and expiry times and the fee in cents into one
 * key=value string. It appends the API key and uses the uppercase MD5 of the result as the sign.
 * It then emits the same fields plus the sign as XML, so any field change must be made in both
 * strings.
 */
package com.example.oaoffice.wxapi;

import com.example.oaoffice.utils.logUtils.LogUtil;
import com.example.oaoffice.utils.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class WXUtil {

	// 商品描述 attach body / detail
	public static String Wxattach = "示例公司OA支付";
	public static String Wxbody = "示例公司OA部分功能收费";
	public static String Wxdetail = "示例公司OA部分功能收费";

	// 微信开发平台应用id
	private static String WXAppId = "YOUR_WX_APP_ID";
	// 设备信息
	private static String Wxdevice_info = "android";
	// 微信支付商户号
	public static String Wxmch_id = "YOUR_WX_MCH_ID";
	// 微信支付API密钥
	public static String KEY = "YOUR_WX_API_KEY";

	/**
	 * Currency for fee_type, and total_fee is counted in its smallest unit (分).
	 */
	private static String Wxfee_type = "CNY";
	private static String Wxlimit_pay = "no_credit";
	private static String Wxspbill_create_ip = "0.0.0.0";
	private static String Wxgoods_tag = "示例公司";
	private static String Wxnotify_url = "http://oa.example/WeChatPay/RechargeNotify4app.aspx";
	private static String Wxtrade_type = "APP";

	/**
	 * price is in yuan and must not be null, since it is unboxed for the multiplication. odrder_Id
	 * fills both out_trade_no and product_id.
	 */
	public static String genPayReq(Double price, String odrder_Id) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

		Date start = new Date();
		Date end = new Date();
		// setMonth with month+1 is normalized by Date. A December start rolls into January of the
		// next year, and Jan 31 becomes Feb 31, which becomes early March.
		end.setMonth(start.getMonth() + 1);

		String nonceStr = getRandomString(20);// 随机字符串，不长于32位。

		// 金额单位为分，四舍五入避免浮点误差
		String totalFee = String.valueOf((int) Math.round(price * 100.00));

		// Keys are joined in ascending alphabetical order with key last, and values go in raw,
		// without URL encoding. total_fee uses the rounded cents, so 9.99 times 100 gives
		// 998.999..., which rounds to 999.
		String prestr = "appid=" + WXAppId + "&attach=" + Wxattach + "&body="
				+ Wxbody + "&detail=" + Wxdetail + "&device_info="
				+ Wxdevice_info + "&fee_type=" + Wxfee_type + "&goods_tag="
				+ Wxgoods_tag + "&limit_pay=" + Wxlimit_pay + "&mch_id="
				+ Wxmch_id + "&nonce_str=" + nonceStr + "&notify_url="
				+ Wxnotify_url + "&out_trade_no=" + odrder_Id + "&product_id="
				+ odrder_Id + "&spbill_create_ip=" + Wxspbill_create_ip
				+ "&time_expire=" + sdf.format(end) + "&time_start="
				+ sdf.format(start) + "&total_fee="
				+ totalFee + "&trade_type="
				+ Wxtrade_type + "&key=" + KEY; // 商户API密钥

		// The sign covers the whole string, including the key, but the key itself never appears in
		// the XML.
		String md5 = MD5Util.toMD5String(prestr).toUpperCase();
		// Each signed field is repeated under the same element name, with strings wrapped in CDATA
		// and total_fee written bare. start and end are unchanged, so formatting them again gives
		// the signed times.
		String entity = "<xml><appid><![CDATA["
				+ WXAppId
				+ "]]></appid><attach><![CDATA["
				+ Wxattach
				+ "]]></attach><body><![CDATA["
				+ Wxbody
				+ "]]></body><detail><![CDATA["
				+ Wxdetail
				+ "]]></detail><device_info><![CDATA["
				+ Wxdevice_info
				+ "]]></device_info><fee_type><![CDATA["
				+ Wxfee_type
				+ "]]></fee_type><goods_tag><![CDATA["
				+ Wxgoods_tag
				+ "]]></goods_tag><limit_pay><![CDATA["
				+ Wxlimit_pay
				+ "]]></limit_pay><mch_id><![CDATA["
				+ Wxmch_id
				+ "]]></mch_id><nonce_str><![CDATA["
				+ nonceStr
				+ "]]></nonce_str><notify_url><![CDATA["
				+ Wxnotify_url
				+ "]]></notify_url><out_trade_no><![CDATA["
				+ odrder_Id
				+ "]]></out_trade_no><product_id><![CDATA["
				+ odrder_Id
				+ "]]></product_id><spbill_create_ip><![CDATA["
				+ Wxspbill_create_ip
				+ "]]></spbill_create_ip><time_expire><![CDATA["
				+ sdf.format(end)
				+ "]]></time_expire><time_start><![CDATA["
				+ sdf.format(start)
				+ "]]></time_start><total_fee>"
				+ totalFee
				+ "</total_fee><trade_type><![CDATA["
				+ Wxtrade_type
				+ "]]></trade_type><sign><![CDATA["
				+ md5
				+ "]]></sign></xml>";

		LogUtil.logWrite("Sign_infor",entity);
		return entity;
	}

	/**
	 * 生成随机字符串
	 */
	public static String getRandomString(int length) {
		// nextInt(36) picks an index from 0 to 35, so each character is drawn evenly from
		// lowercase letters and digits. A length of zero or less gives an empty string.
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			int number = random.nextInt(base.length());
			sb.append(base.charAt(number));
		}
        return sb.toString();

	}
}
