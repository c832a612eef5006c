/*
 * Holds a phone number and a registration code as strings, both null until set.
 */
package com.dalnolia.uplus.client.network.smallbus.body.login;

import com.dalnolia.uplus.client.network.smallbus.body.BaseBody;

public class LoginBody extends BaseBody {

  public String phoneNum;
  public String regCode;
}
