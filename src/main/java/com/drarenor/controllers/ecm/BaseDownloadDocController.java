/*
 * Sends a file, fetched by id from the download service, back as an attachment, with every header
 * derived from the file itself.
 */
package com.drarenor.controllers.ecm;

import com.drarenor.controllers.CommonElementsController;
import com.drarenor.entities.BaseDocument;
import com.drarenor.exceptions.GlobalException;
import com.drarenor.services.ecm.DownloadDocumentBaseService;

import java.io.File;
import java.net.URLConnection;

import jakarta.servlet.http.HttpServletResponse;

import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controlador base para la descarga de documentos.
 */
public interface BaseDownloadDocController<I, E extends BaseDocument>  extends CommonElementsController {

    DownloadDocumentBaseService<I, E> getService();

    @ResponseBody
    default Resource getFile( @RequestParam I id,
            HttpServletResponse response) throws GlobalException {
        File file = getService().getFile(id);
        // The content type is guessed only from the extension in the file name; the file's bytes
        // are not read.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        response.setContentType(mimeType);
        // Commas are removed from the name before it goes into the unquoted header value, so
        // a,b.pdf is sent as ab.pdf.
        response.addHeader("Content-disposition", "attachment; filename=" +file.getName().replace(",", ""));
        response.addHeader("Content-Length", String.valueOf(file.length()));
        return new FileSystemResource(file);
    }
}
