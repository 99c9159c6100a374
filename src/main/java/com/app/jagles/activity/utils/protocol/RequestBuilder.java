/*
 * Builds the JSON request strings sent to devices, chosen by a numeric message code. buildRequest
 * copies the argument array and backslash-escapes quotes and backslashes in every String argument.
 * It then passes the values to one private builder, which fills a pretty-printed text template.
 * Wi-Fi names and passwords go through escapeSpaces first, because buildRequest afterwards deletes
 * every space and newline and then turns each "&nbps;" marker back into a space. Most builders
 * produce an IPCam get or set body with an Authorization block; the setup, Wi-Fi config and
 * nearby-AP builders use other shapes.
 */
package com.app.jagles.activity.utils.protocol;

import android.text.TextUtils;

/**
 * Has no fields and only static methods, so calls share no state.
 */
public class RequestBuilder
{
  /**
   * Callers must pass args in the order and types that the code's case reads. For example, 106
   * expects two Integers and then five Strings. A wrong type throws ClassCastException, and too
   * few elements throw ArrayIndexOutOfBoundsException. A code with no case, such as 108, leaves
   * the request empty and returns "gg".
   */
  public static String buildRequest(int msg, Object... args)
  {
    String request = ""
;
    if (args != null) {
      // Escaping writes into the array, so it works on a copy and leaves the caller's array
      // unchanged.
      args = args.clone();
      for (int i = 0; i < args.length; i++) {
        if (args[i] instanceof String) {
          // Only String elements are escaped, so Integer and Long arguments pass through as they
          // are. For example, the text a"b becomes a\"b before it is put inside the template's
          // quotes.
          args[i] = escapeJson((String)args[i]);
        }
      }
    }
    switch (msg)
    {
    case 100:
      // The discovery message needs only a request id, with no device id or credentials.
      request = buildDiscovery(((Integer)args[0]).intValue());
      break;
    case 101:
      // The Wi-Fi name and password keep their spaces through the strip below, as passwords do.
      request = buildSetupWireless(((Integer)args[0]).intValue(), (String)args[1], escapeSpaces((String)args[2]), escapeSpaces((String)args[3]));
      break;
    case 102:
      // The access token and stream name are not space-escaped, so any spaces in them are removed
      // by the strip after the switch.
      request = buildSetupWirelessBaidu(((Integer)args[0]).intValue(), (String)args[1], escapeSpaces((String)args[2]), escapeSpaces((String)args[3]), (String)args[4], (String)args[5]);
      break;
    case 103:
      request = buildFullDeviceInfo((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 104:
      request = buildLedPwm((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 105:
      request = buildTfcardManager((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 106:
      // The two password arguments are space-escaped inside buildTimeSyncRequest rather than here.
      // The other strings, including the user name, lose their spaces.
      request = buildTimeSyncRequest(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue(), (String)args[2], (String)args[3], (String)args[4], (String)args[5], (String)args[6]);
      break;
    case 107:
      // Argument order is device id first, then request id, which is the reverse of the other
      // id-taking cases.
      request = buildNearbyApsRequest((String)args[0], ((Integer)args[1]).intValue());
      break;
    case 109:
      request = buildSystemStatus((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 110:
      request = buildChannelDetails((String)args[0], (String)args[1], (String)args[2], ((Integer)args[3]).intValue());
      break;
    case 111:
      request = buildChannelStatus((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 112:
      request = buildChannelInfo((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 113:
      request = buildUpgradeStatus((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 114:
      // The ssid and pass keep their spaces, but the token does not.
      request = buildWifiConfig(((Integer)args[0]).intValue(), escapeSpaces((String)args[1]), escapeSpaces((String)args[2]), (String)args[3]);
      break;
    case 115:
      request = buildTfcardRecordSchedule((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 116:
      request = buildDeviceInfo((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 117:
      request = buildWirelessStationScan((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 118:
      request = buildAlarmChannelList((String)args[0], (String)args[1], (String)args[2], ((Integer)args[3]).intValue());
      break;
    case 119:
      request = buildModeSetting((String)args[0], (String)args[1], (String)args[2]);
      break;
    case 120:
      // The setting value comes first here, ahead of the three credential strings that every other
      // case starts with.
      request = buildConvenientSetting((String)args[0], (String)args[1], (String)args[2], (String)args[3]);
      break;
    case 121:
      request = buildTestChannel((String)args[0], (String)args[1], (String)args[2], ((Integer)args[3]).intValue());
      break;
    case 122:
      // Both Longs are unboxed into long parameters, so a null element throws
      // NullPointerException. The third element must be an Integer, not a Long.
      request = buildRecordSchedule((Long)args[0], (Long)args[1], ((Integer)args[2]).intValue(), (String)args[3], (String)args[4], (String)args[5]);
      break;
    case 123:
      request = buildFisheyeSettings((String)args[0], (String)args[1], (String)args[2]);
    }

    // Removes the layout whitespace of the templates. For example, a template that yields a value
    // of "my&nbps;pass" inside indented lines becomes compact JSON on one line with the marker
    // still in place.
    request = request.replace(" ", "").replace("\n", "");
    // replaceAll takes a regex, but "&nbps;" has no regex metacharacters, so it matches literally.
    // Each marker becomes one space again, which turns "my&nbps;pass" back into "my pass".
    request = request.replaceAll("&nbps;", " ");
    // Only the unmatched-code path leaves the string empty, since every builder returns a
    // non-empty template.
    if (TextUtils.isEmpty(request)) {
      request = "gg";
    }
    return request;
  }

  /**
   * Setup message for putting a device on a Wi-Fi network with DHCP. It carries a fixed tokenID
   * literal, and securityMode is always "WEP" whatever network is given. The password line has no
   * trailing newline before the closing brace, which does not matter once the spaces are stripped.
   */
  private static String buildSetupWireless(int requestId, String deviceId, String ssid, String password) {
    return "{\n    \"fromApp\":true,\n    \"requestID\":" + requestId + ",\n    \"deviceID\":\"" + deviceId + "\",\n    \"tokenID\":754276439,\n    \"command\":\"setup\",\n    \"Content\":{\n        \"Ethernet\":{\n            \"dhcp\":true,\n            \"Wireless\":{\n                \"securityMode\":\"WEP\",\n                \"ssid\":\"" + ssid + "\",\n                \"password\":\"" + password + "\"" + "            }\n        }\n    }\n}";
  }

  /**
   * Same body as buildSetupWireless, with an extra BaiduMediaServer object inside Content that
   * holds the access token and stream name.
   */
  private static String buildSetupWirelessBaidu(int requestId, String deviceId, String ssid, String password, String accessToken, String streamName) {
    return "{\n    \"fromApp\":true,\n    \"requestID\":" + requestId + ",\n    \"deviceID\":\"" + deviceId + "\",\n    \"tokenID\":754276439,\n    \"command\":\"setup\",\n    \"Content\":{\n        \"Ethernet\":{\n            \"dhcp\":true,\n            \"Wireless\":{\n                \"securityMode\":\"WEP\",\n                \"ssid\":\"" + ssid + "\",\n                \"password\":\"" + password + "\"" + "            }\n        },\n        \"BaiduMediaServer\":{\n            \"accessToken\":\"" + accessToken + "\",\n            \"streamName\":\"" + streamName + "\"\n        }\n    }\n}";
  }

  /**
   * For requestId 7 this yields
   * {"fromApp":true,"requestID":7,"tokenID":"1473433878","command":"discovery"}. Here tokenID is a
   * quoted string, whereas the setup messages give it as a number.
   */
  private static String buildDiscovery(int requestId) {
    return "{\"fromApp\":true,\"requestID\":" + requestId + ",\"tokenID\":\"1473433878\",\"command\":\"discovery\"}";
  }

  /**
   * The one time value fills both LocalTime and UTCTime. TimeZone goes in unquoted as a number,
   * while the time is quoted.
   */
  private static String buildTimeSyncRequest(int timeZone, int time, String verify, String userName, String password, String verify1, String password1)
  {
    // buildRequest does not escape these two for case 106, so the builder escapes them itself to
    // keep their spaces.
    password = escapeSpaces(password);
    password1 = escapeSpaces(password1);

    String req = "{\n   \"Version\": \"1.0.0\",\n   \"Method\": \"set\",\n   \"IPCam\": {\n        \"SystemOperation\": {\n                \"TimeSync\": {\n                        \"LocalTime\":\"" + time + "\",\n                        \"UTCTime\":\"" + time + "\",\n                        \"TimeZone\":" + timeZone + "\n                        }\n                }\n        },\n   \"Authorization\": {\n        \"Verify\":\"" + verify + "\",\n        \"username\":\"" + userName + "\",\n        \"password\":\"" + password + "\"\n        }\n";
    // The UserManager modify block is added when either verify1 or password1 is non-empty. It
    // reuses the same userName as the Authorization block.
    if ((!TextUtils.isEmpty(verify1)) || (!TextUtils.isEmpty(password1))) {
      // The leading comma follows the Authorization object's closing brace, so the block becomes a
      // sibling key of the root object.
      req = req + "   ,\"UserManager\":{\n           \"Method\":\"modify\",\n           \"Verify\":\"" + verify1 + "\",\n           \"username\":\"" + userName + "\",\n           \"password\":\"" + password1 + "\"\n           }\n";
    }
    // The root object is closed only here, after the optional block, so both branches end in
    // balanced JSON.
    req = req + "}";
    return req;
  }

  private static String buildUpgradeStatus(String verify, String userName, String password) {
    // Sends an empty UpgradeStatus object under SystemOperation as a get request.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n               \"SystemOperation\":{\n                       \"UpgradeStatus\":{\n                       }\n               }\n   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + userName + "\",\n       \"password\":\"" + escapeSpaces(password) + "\"\n       }\n" + "}";
  }

  private static String buildAlarmChannelList(String verify, String userName, String password, int channelList) {
    // The int is written as a quoted string; channel 3 becomes "ChannelList":"3". The empty values
    // for SensitivityLevel and MessagePushEnabled are sent as they are in the get body.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{\n                           \"SensitivityLevel\":\"\"\n                           },\n                   \"MessagePushEnabled\":\"\",\n                   \"PIRSetting\": {\n                       }\n               },\n           \"ChannelManager\":{\n                   \"ChannelList\":\"" + channelList + "\",\n" + "                   \"Operation\":\"GetChannel\"\n" + "               }\n" + "   },\n" + "   \"Authorization\":{\n" + "           \"Verify\":\"" + verify + "\",\n" + "           \"username\":\"" + userName + "\",\n" + "           \"password\":\"" + escapeSpaces(password) + "\"\n" + "               }\n" + "}";
  }

  private static String buildChannelStatus(String verify, String userName, String password) {
    // Requests channel status, per-channel info entries and enableChannel in a single get.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"ChannelStatus\":[{\n               }],\n           \"ChannelInfo\":[{\n                    \"Channel\":\"\",\n                    \"Model\":\"\",\n                    \"Version\":\"\"\n                    }],\n           \"ChannelManager\":{\n                       \"enableChannel\":\"\"\n                       }\n       },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + userName + "\",\n       \"password\":\"" + escapeSpaces(password) + "\"\n       }\n" + "}";
  }

  private static String buildChannelInfo(String verify, String userName, String password) {
    // Like buildChannelStatus without the ChannelStatus array, and adds maxChannel.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"ChannelInfo\":[{\n                    \"Channel\":\"\",\n                    \"Model\":\"\",\n                    \"Version\":\"\"\n                    }],\n           \"ChannelManager\":{\n                       \"maxChannel\":\"\",\n                       \"enableChannel\":\"\"\n                       }\n       },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + userName + "\",\n       \"password\":\"" + escapeSpaces(password) + "\"\n       }\n" + "}";
  }

  private static String buildWifiConfig(int requestId, String ssid, String pass, String token) {
    // The tabs in this template are not removed by buildRequest, which strips only spaces and
    // newlines. The sent text therefore keeps a tab after each field inside params; tabs are valid
    // JSON whitespace. securityMode is again fixed at "WEP".
    return "{\"ver\":1,\"id\":" + requestId + ",\"method\":\"put_info\",\"params\":" + "{\t" + "\"mode\":\"WEP\",\t" + "\"ssid\":\"" + ssid + "\",\t" + "\"pass\":\"" + pass + "\",\t" + "\"token\":\"" + token + "\"\t" + "}}";
  }

  // Spaces are protected as "&nbps;" since buildRequest strips all spaces before restoring them.
  private static String escapeSpaces(String in) {
    // Null and empty strings are returned unchanged, so the builders write them as they would any
    // other value.
    if (!TextUtils.isEmpty(in)) {
      return in.replaceAll(" ", "&nbps;");
    }
    return in;
  }

  /**
   * Escapes only '"' and '\\'; other characters, including newlines and control characters, are
   * copied as they are. Null maps to null.
   */
  private static String escapeJson(String in) {
    if (in == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(in.length());
    for (int i = 0; i < in.length(); i++) {
      char c = in.charAt(i);
      // The backslash is added before the character, so one backslash in the input becomes two in
      // the output.
      if (c == '"' || c == '\\') {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.toString();
  }

  private static String buildNearbyApsRequest(String deviceId, int requestId)
  {
    // Uses a JSON-RPC 2.0 envelope instead of the IPCam layout, with the request id as the numeric
    // "id" member after params.
    return "{\n  \"jsonrpc\" : \"2.0\",\n  \"method\" : \"getNearbyAPs\",\n  \"params\" : {\n    \"version\":\"1.0\",\n    \"deviceID\":\"" + deviceId + "\"\n  },\n  \"id\" :" + requestId + "\n" + "}";
  }

  private static String buildFullDeviceInfo(String verify, String username, String password) {
    // Asks for many device sections in one get by naming each with an empty object or array.
    // CapabilitySet sits at the root beside IPCam, and the comma before Authorization separates
    // the two root members.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{\"AudioVolume\":{}},\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{},\n                   \"MessagePushSchedule\":[],\n                   \"MessagePushBitSchedule\":[]\n                   },\n           \"SystemOperation\":{\n                   \"TimeSync\":{},\n                   \"DaylightSavingTime\":{                     \"Week\":[{},{}]                     }                   },\n           \"PromptSounds\":{},\n           \"ChannelStatus\":[{\n               }],\n           \"ChannelInfo\":[{\n                    }],\n            \"ledPwm\":{                   \"channelInfo\":[]\n                   },\n           \"TfcardManager\":{},\n           \"OsscloudSetting\":{},\n           \"WirelessManager\":{},\n           \"ptzManager\":{},\n           \"Feature\":{}           },\n   \"CapabilitySet\":{}\n,   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + username + "\",\n           \"password\":\"" + escapeSpaces(password) + "\"\n" + "           }\n" + "}";
  }

  private static String buildLedPwm(String verify, String username, String password) {
    // The ledPwm object lists its fields with zero or empty values, and the method is still get.
    return "{\n   \"Version\":\"1.0.0\",\n    \"Method\":\"get\",\n    \"IPCam\":{\n        \"ledPwm\":{ \n           \"project\":0,\n           \"product\":\"\",\n           \"channelCount\":0,\n           \"infraredLampSwitch\":0,\n           \"switch\":0,\n           \"channelInfo\":[]\n       }\n    },\n    \"Authorization\":{\n        \"Verify\":\"" + verify + "\",\n        \"username\":\"" + username + "\",\n        \"password\":\"" + escapeSpaces(password) + "\"\n" + "    }\n" + "}";
  }

  private static String buildTfcardManager(String verify, String userName, String password) {
    // An empty TfcardManager object asks for the whole card section.
    return "{\n  \"Version\":\"1.0.0\",\n  \"Method\":\"get\",\n  \"IPCam\":{\n           \"TfcardManager\":{\n                   }\n               },\n  \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + userName + "\",\n           \"password\":\"" + escapeSpaces(password) + "\"\n" + "           }\n" + "}";
  }

  private static String buildTfcardRecordSchedule(String verify, String userName, String password) {
    // Same as buildTfcardManager, but names only the TFcard_recordSchedule array.
    return "{\n  \"Version\":\"1.0.0\",\n  \"Method\":\"get\",\n  \"IPCam\":{\n           \"TfcardManager\":{\n                   \"TFcard_recordSchedule\":[]\n                   }\n               },\n  \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n           \"username\":\"" + userName + "\",\n           \"password\":\"" + escapeSpaces(password) + "\"\n" + "           }\n" + "}";
  }

  /**
   * This body has no Version member. It also queries wifiStationCanSet from CapabilitySet
   * alongside the AP list.
   */
  private static String buildWirelessStationScan(String verify, String userName, String password) { return "{\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"WirelessStation\":{\n               \"APs\":[]\n               }\n   },\n   \"CapabilitySet\":{\n           \"wifiStationCanSet\":\"\"   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + userName + "\",\n       \"password\":\"" + escapeSpaces(password) + "\"\n       }\n" + "}";
  }

  private static String buildDeviceInfo(String verify, String username, String password) {
    // The Method line has no newline before IPCam; that is harmless, since buildRequest joins
    // everything into one line anyway.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\","+ "   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{}\n   },\n   \"CapabilitySet\":{},\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + escapeSpaces(password) + "\"\n" + "       }\n" + "}";
  }

  private static String buildChannelDetails(String verify, String userName, String password, int channelNumber) {
    // Reads one channel's details; channelNumber 2 becomes "ChannelList":"2" with the GetChannel
    // operation, together with the other empty sections.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{\n                           },\n                   \"PIRSetting\": {\n                       }\n               },\n           \"RecordManager\":{\n            },\n           \"ChannelManager\":{\n                    \"ChannelList\":\"" + channelNumber + "\",\n" + "                    \"Operation\":\"GetChannel\"\n" + "            },\n" + "           \"ChannelInfo\":[          ],\n" + "          \"ChannelStatus\":[               ],\n" + "          \"DoorbellManager\":{\n" + "          },\n" + "         \"WirelessCheck\":{\n" + "          },\n" + "          \"WorkMode\":{          },\n" + "         \"Feature\":{},\n" + "         \"devCoverSetting\":[]    },\n" + "   \"Authorization\":{\n" + "           \"Verify\":\"" + verify + "\",\n" + "           \"username\":\"" + userName + "\",\n" + "           \"password\":\"" + escapeSpaces(password) + "\"\n" + "     }\n" + "}";
  }

  private static String buildConvenientSetting(String setting, String verify, String userName, String password) {
    // Uses Method "set", and the setting string becomes the quoted ConvenientSetting value. Since
    // setting is not space-escaped, any spaces in it are removed by buildRequest.
    return "{\n   \"Method\":\"set\",\n   \"IPCam\":{\n        \"ModeSetting\":{\n               \"ConvenientSetting\":\"" + setting + "\"\n" + "           }\n" + "   },\n" + "   \"Authorization\":{\n" + "       \"Verify\":\"" + verify + "\",\n" + "       \"username\":\"" + userName + "\",\n" + "       \"password\":\"" + escapeSpaces(password) + "\"\n" + "       }\n" + "}";
  }

  private static String buildModeSetting(String verify, String username, String password) {
    // A minimal get of ModeSetting with no Version member.
    return "{\n   \"Method\":\"get\",\n   \"IPCam\":{\n        \"ModeSetting\":{}   },\n   \"Authorization\":{\n       \"Verify\":\"" + verify + "\",\n       \"username\":\"" + username + "\",\n       \"password\":\"" + escapeSpaces(password) + "\"\n" + "       }\n" + "}";
  }

  private static String buildRecordSchedule(long beginTimeS, long endTimeS, int chnNum, String verify, String username, String password)
  {
    // The begin and end times and chnNum go in unquoted as JSON numbers. For example, 0, 86399 and
    // 1 yield "beginTimeS":0,"endTimeS":86399 and "chnNum":1 inside a one-element
    // recordScheduleDateInfo array.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{},\n                   \"MessagePushSchedule\":[]\n                   },\n           \"SystemOperation\":{\n                   \"TimeSync\":{},\n                   \"DaylightSavingTime\":{                     \"Week\":[{},{}]                     }                   },\n           \"ChannelStatus\":[{\n               }],\n           \"ChannelInfo\":[{\n                    }],\n            \"ledPwm\":{                   \"channelInfo\":[]\n                   },\n           \"powerLineFrequencyMode\":0,\n           \"TfcardManager\":{},\n           \"WirelessManager\":{},\n           \"ptzManager\":{},\n           \"Feature\":{},\n           \"recordInfo\":{\n                  \"recordScheduleDateInfo\":[                   {\n                    \"chnNum\":" + chnNum + ",\n" + "                    \"beginTimeS\":" + beginTimeS + ",\n" + "                    \"endTimeS\":" + endTimeS + ",\n" + "                    \"recordDay\":[]\n" + "                   }\n" + "               ]}\n" + "           },\n" + "   \"CapabilitySet\":{}\n" + "," + "   \"Authorization\":{\n" + "           \"Verify\":\"" + verify + "\",\n" + "           \"username\":\"" + username + "\",\n" + "           \"password\":\"" + escapeSpaces(password) + "\"\n" + "           }\n" + "}";
  }

  private static String buildTestChannel(String verify, String userName, String password, int channelNumber)
  {
    // Uses the TestChannel operation rather than GetChannel for the given channel, and requests
    // WirelessCheck.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n   \"ChannelManager\":{\n           \"ChannelList\":\"" + channelNumber + "\",\n" + "           \"Operation\":\"TestChannel\"\n" + "               },\n" + "   \"WirelessCheck\":{\n" + "               }\n" + "   },\n" + "   \"Authorization\":{\n" + "           \"Verify\":\"" + verify + "\",\n" + "           \"username\":\"" + userName + "\",\n" + "           \"password\":\"" + escapeSpaces(password) + "\"\n" + "               }\n" + "}";
  }

  private static String buildSystemStatus(String verify, String username, String password) {
    // Declares Version "1.0.3", where the other IPCam bodies use "1.0.0". It lists the storage and
    // channel fields it wants as empty strings.
    return "{\n   \"Version\":\"1.0.3\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{\"AudioVolume\":{}},\n           \"PromptSounds\":{},\n           \"SystemOperation\":{\n                       \"TimeSync\":{},\n                       \"DaylightSavingTime\":{}\n                       },\n           \"TfcardManager\":{\n                       \"Status\":\"\",\n                       \"TotalSpacesize\":\"\",\n                       \"LeaveSpacesize\":\"\"\n                       },\n           \"ChannelManager\":{\n                       \"maxChannel\":\"\",\n                       \"enableChannel\":\"\"\n                       },\n          \"ChannelInfo\":[],\n           \"Lte\":{},          \"WirelessManager\":{}\n       },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n" + "           \"username\":\"" + username + "\",\n" + "           \"password\":\"" + escapeSpaces(password) + "\"\n" + "       }\n" + "}";
  }

  private static String buildFisheyeSettings(String verify, String username, String password) {
    // Requests the FixParam array under FisheyeSetting together with the device, alarm, record and
    // video sections in one get.
    return "{\n   \"Version\":\"1.0.0\",\n   \"Method\":\"get\",\n   \"IPCam\":{\n           \"DeviceInfo\":{},\n           \"ModeSetting\":{},\n           \"FisheyeSetting\":{                     \"FixParam\":[]                   },\n           \"AlarmSetting\":{\n                   \"MotionDetection\":{},\n                   \"MessagePushSchedule\":[]\n                   },\n           \"RecordManager\":{},\n           \"powerLineFrequencyMode\":0,\n           \"videoManager\":{},\n           \"Lte\":{},           \"devCoverSetting\":[]\n           },\n   \"Authorization\":{\n           \"Verify\":\"" + verify + "\",\n" + "           \"username\":\"" + username + "\",\n" + "           \"password\":\"" + escapeSpaces(password) + "\"\n" + "           }\n" + "}";
  }
}
