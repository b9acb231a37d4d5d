// Stand-in for the ad SDK's missing class ir.tapsell.sdk.NoProguard: a marker interface for
// classes that code shrinking must keep (TapsellReceiver implements it).
package ir.tapsell.sdk;

public interface NoProguard {
}
