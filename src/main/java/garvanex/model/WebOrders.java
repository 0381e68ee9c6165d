/*
 * Sends order requests for an account. addLLOrders submits a recharge order built from a
 * WebOrdersBean, and getOrders fetches one order by id. Both use the shared pattern: a token from
 * getToken, md5 of the instance equipId plus token, an equipId chosen from client_equipId or the
 * instance's own, and a JSON body posted to a config URL. The public constants are wire field
 * names, and only some of them appear in these requests. Each returns the response JSON text, or
 * an empty string on a caught JSON or Oauth2 error.
 */
package garvanex.model;

import garvanex.bean.WebOrdersBean;
import org.json.JSONException;
import org.json.JSONObject;
import garvanex.util.MD5Util;
import garvanex.util.StringUtil;

public class WebOrders extends WebBase{
	/**
	 * Public field-name constants for order JSON, readable from outside the class.
	 */
	public static final String ID= "id";
	public static final String TRADENUM= "tradeNum";
	public static final String ACCOUNTID= "accountId";
	public static final String STATUS= "status";
	public static final String CREATEDATE= "createDate";
	public static final String MODIFYDATE= "modifyDate";
	public static final String PAYDATE= "payDate";
	public static final String BUYER= "buyer";
	public static final String PAYTYPE= "payType";
	public static final String PRICE= "price";
	public static final String MEMO= "memo";
	public static final String TYPE= "type";
	public static final String BANK_NAME= "bankName";
	public static final String BANK_NUM= "bankNum";
	public static final String JSESSIONID = "jsessionid";
	
	/**
	 * 
	 * <p>说明:连连充值</p>
	 * @param order 订单实体
	 * @param accountId
	 * @return
	 */
	public final String addLLOrders(WebOrdersBean order, String accountId){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(this.client_equipId)
					? this.equipId : this.client_equipId);
			// Only payType, type, bankNum and jsessionid are taken from the bean; price, buyer and
			// the other order fields are not sent. A null order throws a NullPointerException,
			// which neither catch block handles.
			content.put(PAYTYPE, order.getPayType());
			content.put(TYPE, order.getType());
			content.put(BANK_NUM, order.getBankNum());
			content.put(JSESSIONID, order.getJsessionid());
			JSONObject jsonObj = client.postBody(config.getAddOrdersUrl(), 
					content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * 
	 * <p>说明:获取单个订单详情</p>
	 * @param id 订单Id
	 * @param accountId
	 * @return
	 */
	public final String getOrders(String id, String accountId){
		String ret = "";
		
		String token = this.getToken(accountId);
		String md5 = MD5Util.md5(this.equipId+token);
		JSONObject content = new JSONObject();
		try {
			content.put("token", token);
			content.put("md5", md5);
			content.put("equipId", StringUtil.isNull(client_equipId)
					? this.equipId : client_equipId);
			// The order id goes out as a string under the "id" key.
			content.put(ID, id);
			JSONObject jsonObj = client.postBody(config.getGetOrderUrl(), 
					content, false).asJSONObject();
			ret = jsonObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Oauth2Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
