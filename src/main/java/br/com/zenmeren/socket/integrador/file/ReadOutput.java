/*
 * Waits for a reply file from an external engine by polling the output folder. Replies that time
 * out are handed to a persistent queue. get() lists the .txt files on each attempt and takes one
 * only once it is readable, holds the closing marker, and reads back non-blank. It then returns
 * that text and records it through CreateResult. When every attempt fails, notificarTimeOut()
 * parses the request content for unit, session, series and note value, enqueues it, and get()
 * returns an ERRO_TIMEOUT result.
 */
package br.com.zenmeren.socket.integrador.file;

import br.com.zenmeren.afp.FactoryUtil;
import br.com.zenmeren.me.recepcao.sovos.EnvioRegistroVendaTxtSovos;
import br.com.zenmeren.me.util.MTPConfig;
import br.com.zenmeren.socket.integrador.system.FileConst;
import br.com.zenmeren.socket.integrador.system.ReturnStatus;
import br.com.zenmeren.util.Data;
import br.com.zenmeren.util.LeitorTextoDelimitado;
import br.com.zenmeren.util.fila.EnfileiradorInsistente;
import br.com.zenmeren.util.fila.EnfileiramentoException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ReadOutput {

    private static final Logger LOGGER = Logger.getLogger(ReadOutput.class);
    /**
     * Field index read as the note value from the TOIC or TO group when a timeout is reported.
     */
    private static final int POSICAO_VNF = 13;

    private final ReadConfig config;
    private final File outputDir;
    private final EnfileiradorInsistente enfileiradorInsistente;

    public ReadOutput(ReadConfig config) {

        this.config = config;
        this.outputDir = new File(this.config.getOutFolder());

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        // The enqueuer is built once per instance and used only when get() runs out of attempts.
        this.enfileiradorInsistente = (EnfileiradorInsistente) FactoryUtil.getFactory().create(EnfileiradorInsistente.class, "motorcentral", "oobj_dfe_nao_entregue");
    }

    /**
     * Returns the reply text, a formatted error result if the file lacks its markers, or an
     * ERRO_TIMEOUT result after the last attempt.
     */
    public String get(String fileName, String conteudo) {

        LOGGER.info("Aguardando resposta em: " + outputDir + "\\" + fileName);

        // The folder is listed again on every attempt, so a file that appears late is still found.
        int attemps = attemps();

        for (int attemp = 1; attemp <= attemps; attemp++) {

            FileFilter ff = (File file) -> (file.getName().endsWith(".txt"));

            File[] files = outputDir.listFiles(ff);

            for (int i = 0; i < files.length; i++) {

                // The requested name must contain the listed file's name, so file "123.txt"
                // matches both "123.txt" and "out\\123.txt".
                if (fileName.contains(files[i].getName())) {

                    Path path = Paths.get(files[i].getAbsolutePath());

                    // A file that is unreadable or still being written (no closing marker yet)
                    // waits for the next attempt; a blank result is retried too.
                    if (Files.isReadable(path) && completo(path)) {

                        String content = readFileContent(files[i]);

                        if (StringUtils.isNotBlank(content)) {

                            LOGGER.info("Resposta encontrada...: " + content);

                            CreateResult.setLastProcess(content);

                            return content;

                        } else {

                            LOGGER.warn("Resposta veio vazia, provavelmente não consegui ler o arquivo de retorno.");
                        }

                    } else {

                        LOGGER.warn("Resposta encontrada porém ainda não consigo ler seu conteudo");
                        LOGGER.warn("Vou tentar dnv daqui 1 segundo.");
                    }

                }
            }

            // The wait also runs after the final attempt, so a timeout takes roughly attempts
            // times the sleep interval.
            sleep(attemps, attemp);
        }

        // Reached only when no attempt returned content.
        notificarTimeOut(fileName, conteudo);

        LOGGER.warn("Não foi possivel capturar o arquivo na pasta de saída");

        return CreateResult.generate(ReturnStatus.ERRO_TIMEOUT, null, null, false);
    }

    /**
     * A content string that cannot be parsed still gets enqueued, with only the file name,
     * timestamp, instance and environment properties. A queue failure is logged and not rethrown,
     * so get() still returns its timeout result.
     */
    private void notificarTimeOut(String filename, String conteudo) {

        LOGGER.info("Iniciando envio de notificação do retorno nao entregue pro motor central.");

        EnvioRegistroVendaTxtSovos txtSovos = null;

        try {
            txtSovos = new EnvioRegistroVendaTxtSovos(conteudo);
        } catch (Exception e) {
            LOGGER.error("Falha ao converter txt sovos. Vou enfileirar apenas o nome do arquivo.");
        }

        Map<String, Object> props = buildParams(filename, txtSovos);

        try {

            enfileiradorInsistente.enfileirar(conteudo, props);

        } catch (EnfileiramentoException e) {
            LOGGER.error("Falha ao enfineirar mensagem pro motor central.", e);
        }
    }

    private Map<String, Object> buildParams(String fileName, EnvioRegistroVendaTxtSovos txtSovos) {

        Map<String, Object> props = new HashMap<>();

        if (txtSovos != null) {

            props.put("unidade", txtSovos.getCnpj());
            props.put("sessao", txtSovos.getSessao());
            props.put("serie", txtSovos.getPdv());
            props.put("valor", getValorNota(txtSovos.getLeitorTextoDelimitado()));
        }

        props.put("data_enfileiramento", Data.formatar(new Date(), "dd/MM/yyyy HH:mm:ss.SSS"));
        props.put("nome_arquivo", fileName);
        props.put("instancia_identificacao_unica", MTPConfig.getInstancePadrao().getIdentificacaoUnica());
        props.put("ambiente", MTPConfig.getInstancePadrao().getAmbiente());

        return props;
    }

    /**
     * Looks up the TOIC group first and falls back to TO. It returns field 13 of whichever is
     * found, or "" when neither exists.
     */
    private String getValorNota(LeitorTextoDelimitado leitor) {

        LeitorTextoDelimitado.Grupo toic = leitor.getGrupo("TOIC");

        if (toic == null) {
            toic = leitor.getGrupo("TO");
        }

        if (toic != null) {
            return toic.getCampo(POSICAO_VNF);
        }

        return "";
    }

    private void sleep(int attemps, int attemp) {

        try {

            LOGGER.info("Resposta Ainda não encontrada. Tentativa (" + attemp + "/" + attemps + "). Aguardando "
                    + config.getTimeSleeping() + " milisegundos");

            // If interrupted, the flag is restored. Any later Thread.sleep in the loop then throws
            // at once, so the remaining attempts run without waiting.
            Thread.sleep(config.getTimeSleeping());

        } catch (InterruptedException e) {

            LOGGER.warn("Interrupted!", e);

            Thread.currentThread().interrupt();
        }
    }

    private int attemps() {
        // Integer division: a timeout of 30000 ms with 1000 ms sleeps gives 30 attempts. A timeout
        // shorter than the sleep gives 0, so get() goes straight to the timeout path.
        return config.getTimeOut() / config.getTimeSleeping();
    }

    /**
     * A reply file is complete once the engine has written its closing marker.
     */
    private static boolean completo(Path path) {
        try {
            return new String(Files.readAllBytes(path)).contains(FileConst.CLOSE);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Also called from outside get(). An IOException returns "", which get() treats as blank and
     * retries.
     */
    public static String readFileContent(File outputFile) {

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(outputFile)))) {

            String line;
            StringBuilder sb = new StringBuilder();

            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator, so line breaks in the reply are dropped.
                sb.append(line);
            }

            // Both the opening and closing markers are required, while completo() checks only the
            // closing one. A file with just the closing marker therefore yields an ERRO_PROCESSO
            // result, which get() returns as non-blank.
            if (sb.indexOf(FileConst.OPEN) == -1 || sb.indexOf(FileConst.CLOSE) == -1) {

                LOGGER.warn("O arquivo de retorno não está formatado corretamente");

                return CreateResult.generate(ReturnStatus.ERRO_PROCESSO, null, null, false);
            }

            LOGGER.info("Leitura da resposta finalizada");
            return sb.toString();

        } catch (IOException ex) {
            LOGGER.error("Ocorreu um erro ao ler o arquivo de retorno", ex);
        }

        return "";
    }
}
