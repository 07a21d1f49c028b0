// Stand-in for the WeChat SDK in this project: a request from WeChat (the stand-in sends none).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
