// Stand-in for the Umeng social SDK's service kinds (com.umeng.socialize).
package com.umeng.socialize.controller;

public enum RequestType {
    SOCIAL
}
