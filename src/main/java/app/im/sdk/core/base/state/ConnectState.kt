/*
 * Three link states, declared in order from disconnected to connected.
 */
package app.im.sdk.core.base.state

enum class ConnectState { DISCONNECTED, CONNECTING, CONNECTED }
