/*
 * Lets an object carry a replaceable, nullable dialog callback reference.
 */
package de.pelnora.common.util.flux

interface HasDialogCallback {
    var dialogCallback: DialogCallback?
}
