/*
 * A piece of work that begins with a single start() call.
 */
package com.m3839.sdk.common.flow;

public interface IFlow {

    void start();
}
