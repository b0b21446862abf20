/*
 * Gives PageConfig a second name, and both refer to the same class.
 */
package model

typealias EquityPageRequest = page.PageConfig
