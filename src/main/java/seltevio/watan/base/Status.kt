/*
 * Marks a result as succeeded, failed or still loading.
 */
package seltevio.watan.base

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
