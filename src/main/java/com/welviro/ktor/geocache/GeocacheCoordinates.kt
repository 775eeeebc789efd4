package com.welviro.ktor.geocache

// The latitude/longitude pair of the geocaches API, under the name the map code uses.
typealias GeocacheCoordinates = com.welviro.ktor.geocaches.Coordinate
