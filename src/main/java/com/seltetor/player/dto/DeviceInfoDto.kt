/*
 * Bundles device descriptors plus an Android TV flag, with no defaults.
 */
package com.seltetor.player.dto

class DeviceInfoDto(val deviceName: String, val deviceEntitlementType: String, val osVersion: String, val deviceType: String, val isAndroidTV: Boolean)
