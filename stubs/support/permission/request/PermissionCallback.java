// Replacement for the unserved runtime-permission helper (support.permission.request): the
// answer to PermissionRequest.request.
package support.permission.request;

import java.util.List;

public interface PermissionCallback {

    /**
     * permissions: the granted ones; all: whether every requested permission is granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * permissions: the denied ones; never: whether the user chose not to be asked again for any
     * of them (the system will not show its dialog), so only the settings page can grant it.
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
