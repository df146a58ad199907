/*
 * Resolves the next document number for a CNPJ, series, model and environment against the local
 * sequence store. It creates that sequence on first use.
 */
package br.com.zenmeren.socket.integrador.integration;

import br.com.zenmeren.dfeholder.enums.MODELO_ME;
import br.com.zenmeren.dfeholder.enums.TIPO_AMBIENTE;
import br.com.zenmeren.localdatabase.repository.DFeSequenceRepository;
import br.com.zenmeren.localdatabase.sequence.DFeSequenceModel;
import br.com.zenmeren.me.controle.FachadaServicosCentral;
import br.com.zenmeren.socket.integrador.content.ContentDateTime;
import br.com.zenmeren.socket.integrador.content.ContentSequencing;
import br.com.zenmeren.util.Data;
import br.com.zenmeren.util.UCpfCnpj;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessIntegration implements Integration {

    private static final Logger LOGGER = LoggerFactory.getLogger(Integration.class);
    private final DFeSequenceRepository sequenceRepository;

    public ProcessIntegration() {
        this.sequenceRepository = DFeSequenceRepository.getInstance();
    }

    @Override
    public synchronized String setSequencing(final ContentSequencing content) {

        try {

            String cnpj = content.getCnpj();
            String pdv = content.getPdv();
            Integer serie = Integer.valueOf(content.getSerie());
            Integer sequencial = Integer.valueOf(content.getSequencial());
            Integer modelo = Integer.valueOf(content.getTipoDoc());
            Integer tipoAmbiente = "1".equals(content.getTreinamento()) ? TIPO_AMBIENTE.HOMOLOGACAO.getValue() : TIPO_AMBIENTE.PRODUCAO.getValue();

            LOGGER.info("Verificando a existência de sequenciador para CNPJ({})|Serie({})|Modelo({})|Ambiente({})", cnpj, serie, modelo, tipoAmbiente);

            // An existing sequence is never overwritten; the number sent by the PDV is used only
            // when creating one.
            if (!this.sequenceRepository.exists(cnpj, serie, modelo, tipoAmbiente)) {

                LOGGER.info("Não existe, será criado!");
                LOGGER.info("PDV enviou sequencial \"{}\"", sequencial);

                // A PDV number of 0 asks the central service for the last issued number. The
                // sequence then starts one past it: last 100 gives 101. If the service returns
                // null, the sequence starts at 1.
                if (sequencial == 0) {

                    LOGGER.info("Sequencial \"0\", vou buscar no bus o ultimo numero emitido!");

                    Integer ultimoNumeroEmitido = FachadaServicosCentral.getInstance()
                            .getUltimoNumeroEmitido(new UCpfCnpj(cnpj), MODELO_ME.fromCodigo(modelo), serie, TIPO_AMBIENTE.fromValue(tipoAmbiente));

                    if (ultimoNumeroEmitido != null) {
                        LOGGER.info("O numero retornado pelo bus foi '{}'.", ultimoNumeroEmitido);
                        sequencial = ultimoNumeroEmitido;
                    } else {
                        LOGGER.warn("O bus nao encontrou documento emitido para esses parametros (retornou null).");
                    }

                    sequencial = sequencial + 1;
                    LOGGER.info("O proximo numero será: {}", sequencial);
                }

                DFeSequenceModel dfeSequence = new DFeSequenceModel(sequencial, serie, modelo, cnpj, tipoAmbiente);
                LOGGER.info("Criando sequence: {}", dfeSequence);
                this.sequenceRepository.create(dfeSequence);

            } else {
                LOGGER.info("Sequencial já existe. Não necessário criar!");
            }

            // Reads back the stored record, so the returned number is the store's next number, not
            // necessarily the value just computed.
            DFeSequenceModel atual = this.sequenceRepository.get(cnpj, serie, modelo, tipoAmbiente);

            Integer numeroAtualConfigurado = atual.getProximoNumero();

            return pdv + "|" + serie + "|" + numeroAtualConfigurado + "|";

        } catch (Exception e) {

            LOGGER.error(e.getMessage(), e);

            throw new RuntimeException(e);
        }

    }

    @Override
    public String getDateTime(ContentDateTime content) {
        return Data.formatar(new Date(), "yyyy-MM-dd'T'HH:mm:ssXXX");
    }

}
