/*
 * Whether a channel adapter has been initialised; adapters start at NO_INIT.
 */
package cn.dallevan.base.adapter;

public enum InitState {
    NO_INIT,
    INITED
}
