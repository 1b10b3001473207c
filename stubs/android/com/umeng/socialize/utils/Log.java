package com.umeng.socialize.utils;

/** Stand-in for Umeng's social Log switch (the SDK is on no registry); the stand-in writes no log. */
public class Log {
    public static boolean LOG = false;
}
