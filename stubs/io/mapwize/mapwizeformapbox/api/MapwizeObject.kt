// Stand-in for the Mapwize SDK's MapwizeObject (not served by any registry): the type named by
// UIBehaviour.shouldDisplayInformationButton, with no members called.
package io.mapwize.mapwizeformapbox.api

interface MapwizeObject
