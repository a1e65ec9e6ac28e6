package com.tornemex.usrcck.model;

/**
 * The product being bought; UserInfoCenter keeps one, and no member of it is used yet.
 */
public class SdkProductInfo {
}
