package com.solrevo.hunpar.registration.model;

/**
 * A place on the map, held by LocationHolder; nothing reads its parts.
 */
class Location {
}
