package com.bradelor.moduleperson.pojo;

/**
 * One device listed under a company in CompanyGroud.
 */
public class DeviceChild {
}
