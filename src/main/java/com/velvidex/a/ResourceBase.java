/*
 * Declares an empty abstract base type that has only a public no-argument constructor.
 */
package com.velvidex.a;

public abstract class ResourceBase {
    public ResourceBase() {
    }
}
