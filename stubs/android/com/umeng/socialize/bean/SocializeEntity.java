package com.umeng.socialize.bean;

/** Stand-in for Umeng's share record (the SDK is on no registry); the stand-in service makes none. */
public class SocializeEntity {
}
