// Stand-in for JVerification's RequestCallback (cn.jiguang.verifysdk.api): a code and a result.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
