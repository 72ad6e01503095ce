package com.google.android.gms.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' toString helper: ft.a(obj).a("Name", value).toString()
 * gives Class{Name=value, ...}.
 */
public final class ft {
    private final Object object;
    private final List<String> fields = new ArrayList<>();

    private ft(Object object) {
        this.object = object;
    }

    public static ft a(Object object) {
        return new ft(object);
    }

    public ft a(String name, Object value) {
        fields.add(name + "=" + value);
        return this;
    }

    @Override
    public String toString() {
        return object.getClass().getSimpleName() + "{" + String.join(", ", fields) + "}";
    }
}
