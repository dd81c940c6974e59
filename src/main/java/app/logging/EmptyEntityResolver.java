/*
 * Answers every external XML entity lookup with empty input, so the SAX parser reads nothing from
 * the referenced public or system ID.
 */
package app.logging;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class EmptyEntityResolver implements EntityResolver {

    @Override
    public final InputSource resolveEntity(java.lang.String publicId, java.lang.String systemId) {
        return new InputSource(new StringReader(""));
    }
}
