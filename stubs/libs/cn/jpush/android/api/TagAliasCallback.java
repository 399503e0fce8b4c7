// Stand-in for the JPush SDK (not served by Maven Central): answers a setAliasAndTags call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
