// Stand-in for Registrate's BuilderCallback.
package com.tterrag.registrate.builders;

public interface BuilderCallback {}
