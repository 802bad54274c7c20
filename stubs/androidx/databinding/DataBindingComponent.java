// Stands in for the androidx data-binding runtime (DataBindingComponent); written from its callers.
package androidx.databinding;

/**
 * Holder of instance binding adapters. The app declares none, so it has no members.
 */
public interface DataBindingComponent {
}
