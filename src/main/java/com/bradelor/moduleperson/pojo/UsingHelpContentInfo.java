package com.bradelor.moduleperson.pojo;

import java.io.Serializable;

/**
 * One content item of a help topic (UsingHelpInfo).
 */
public class UsingHelpContentInfo implements Serializable {
}
