/*
 * An empty final class with no members.
 */
package com.NorneRel;

public final class t2FiApplication_ComponentTreeDeps {
}
