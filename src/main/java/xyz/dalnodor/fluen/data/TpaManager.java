/*
 * Tracks at most one pending teleport request per target player, in memory only; a new request
 * replaces the previous one. Requests expire lazily, because get removes and hides any request
 * older than the timeout it is given.
 */
package xyz.dalnodor.fluen.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class TpaManager {

    public record Request(UUID requester, long createdAt) {}

    private final Map<UUID, Request> pending = new HashMap<>();

    public void create(UUID target, UUID requester) {
        pending.put(target, new Request(requester, System.currentTimeMillis()));
    }

    public Request get(UUID target, int timeoutSeconds) {
        Request req = pending.get(target);
        if (req == null) return null;
        // Example: a timeout of 60 gives 60000 ms, so a request created 60001 ms ago is dropped,
        // while one exactly 60000 ms old is kept.
        if (System.currentTimeMillis() - req.createdAt() > timeoutSeconds * 1000L) {
            pending.remove(target);
            return null;
        }
        return req;
    }

    public boolean hasPending(UUID target, int timeoutSeconds) {
        return get(target, timeoutSeconds) != null;
    }

    public void clear(UUID target) {
        pending.remove(target);
    }
}
