/*
 * One player ban with an expiry in epoch milliseconds: a negative expiry is permanent, and zero
 * counts as neither expired nor permanent.
 */
package xyz.dalnodor.fluen.data;

public record BanEntry(String name, String reason, long expiresAt) {

    public boolean isExpired() {
        return expiresAt > 0 && System.currentTimeMillis() >= expiresAt;
    }

    public boolean isPermanent() {
        return expiresAt < 0;
    }
}
