// Stand-in for OkHttp's asynchronous call callback (okhttp3.Callback) under the name its caller
// uses: the real interface, so the caller's callbacks go straight to OkHttp.
package xe;

import okhttp3.Callback;

public interface MailFlow extends Callback {
}
