/*
 * Declares three fixed integer identifiers as public static constants, which code reads by field
 * name.
 */
package androidx.fragment;

public final class R$id {

    public static final int fragment_container_view_tag = 2131231028;
    public static final int special_effects_controller_view_tag = 2131231385;
    public static final int visible_removing_fragment_view_tag = 2131231526;
}
