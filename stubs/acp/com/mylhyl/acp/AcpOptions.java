// Stand-in for the outside library com.mylhyl.acp (not served by any registry):
// the permissions an Acp.request checks.
package com.mylhyl.acp;

public class AcpOptions {

    private final String[] permissions;

    private AcpOptions(String[] permissions) {
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String[] permissions = new String[0];

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? new String[0] : permissions;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(permissions);
        }
    }
}
