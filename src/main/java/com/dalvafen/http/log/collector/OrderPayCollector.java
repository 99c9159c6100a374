/*
 * Declares order-payment log inputs: pay detail, order id, renew, pay and order results, device
 * id.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

public interface OrderPayCollector extends Uploadable {

  void setPayDetail(String payDetail);

  void setOrderId(String orderId);

  void setRenew(int renew);

  void setPayResult(int payResult);

  void setOrderResult(int orderResult);

  void setDeviceId(String deviceID);

}
