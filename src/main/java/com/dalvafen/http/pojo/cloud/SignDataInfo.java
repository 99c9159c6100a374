package com.dalvafen.http.pojo.cloud;

/**
 * Data block of a sign answer; nothing in it is read.
 */
public class SignDataInfo {

}
