/*
 * Carries a navigation destination, its route string and a redirect flag in final fields.
 * Equality, hashing and toString all use the three fields.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

import navigation.NavigationDestination;

public final class NavigationEvent {
    public final NavigationDestination destination;
    public final boolean isRedirect;
    public final String route;

    /**
     * destination and route are checked for null up front, so equals and hashCode can call methods
     * on them without null checks.
     */
    public NavigationEvent(NavigationDestination destination, String route, boolean isRedirect) {
        Intrinsics.checkNotNullParameter(destination, "destination");
        Intrinsics.checkNotNullParameter(route, "route");
        this.destination = destination;
        this.route = route;
        this.isRedirect = isRedirect;
    }

    public final NavigationDestination getDestination() {
        return this.destination;
    }

    public final String getRoute() {
        return this.route;
    }

    public final boolean isRedirect() {
        return this.isRedirect;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NavigationEvent)) {
            return false;
        }
        NavigationEvent navigationEvent = (NavigationEvent) obj;
        // Two events are equal only when destination and route are equal by areEqual and
        // isRedirect matches. Identity is not required.
        return Intrinsics.areEqual(this.destination, navigationEvent.destination) && Intrinsics.areEqual(this.route, navigationEvent.route) && this.isRedirect == navigationEvent.isRedirect;
    }

    @Override
    public int hashCode() {
        // Fields are combined in declaration order with multiplier 31. Boolean.hashCode adds 1231
        // for true and 1237 for false, so events that differ only by isRedirect hash 6 apart.
        return (((this.destination.hashCode() * 31) + this.route.hashCode()) * 31) + Boolean.hashCode(this.isRedirect);
    }

    @Override
    public String toString() {
        NavigationDestination navigationDestination = this.destination;
        String str = this.route;
        boolean redirect = this.isRedirect;
        return "NavigationEvent(destination=" + navigationDestination + ", route=" + str + ", isRedirect=" + redirect + ")";
    }
}
