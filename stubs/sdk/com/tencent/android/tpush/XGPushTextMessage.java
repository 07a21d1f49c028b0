// Stand-in for the Tencent XG push SDK in this project: a pass-through message (the code reads none of it).
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
