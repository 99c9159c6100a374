/*
 * Declares an uploadable log that takes a single event name.
 */
package com.dalvafen.http.log.collector;

import com.dalvafen.bussiness.log.Uploadable;

public interface EventNameCollector extends Uploadable {

  void setEventName(String eventName);

}
