/*
 * Marks a method with the earliest Minecraft version it supports; kept at runtime so
 * CheckUtil.isAvailable can read it reflectively and compare version ids.
 */
package me.PM2.revoltCrates.nbt.backend.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvailableSince {

    MinecraftVersion value();

}
