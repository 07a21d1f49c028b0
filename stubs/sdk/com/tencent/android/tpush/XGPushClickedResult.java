// Stand-in for the Tencent XG push SDK in this project: a notification that was tapped (the code reads none of it).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
