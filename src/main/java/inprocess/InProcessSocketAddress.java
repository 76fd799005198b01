/*
 * Names an in-process server as a SocketAddress. The non-null name is its whole identity, so
 * equality, hash code and text form all come from it.
 */
package inprocess;

import com.google.common.base.Preconditions;

import java.net.SocketAddress;

/**
 * 仅用于进程内部的地址表示
 */
public final class InProcessSocketAddress extends SocketAddress {
    private static final long serialVersionUID = -2803441206326023474L;

    public final String name;

    public InProcessSocketAddress(String name) {
        this.name = Preconditions.checkNotNull(name, "name");
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without dereferencing
        // anything.
        if (!(o instanceof InProcessSocketAddress)) {
            return false;
        }
        return name.equals(((InProcessSocketAddress) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
