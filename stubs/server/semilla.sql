-- Seed of the replacement of the company's web service (stubs/server, ServidorSiprem).
-- ServidorSiprem reads the directive comments (a word and a colon) and keeps every INSERT as the
-- text the app executes: the catalogues and the technician's own rows go out through
-- tablas2_trafo.php at login, each order's rows through tablas2_trafo.php and misOrdenes while it
-- is assigned; in an order's rows {usuario} stands for the technician it is assigned to.
-- The app splits each table's text on semicolons, so no value may hold one.
--
-- empresa: SRV siprem_servienergia
-- version: 6.8.10
-- tecnico: 1045 clave1045 SRV 3001112233 no
-- tecnico: 1046 clave1046 SRV 3004445566 no

-- catalogo:

INSERT INTO tipo_os (id, to_codigo, to_descripcion, to_programa) VALUES
  (3,'TO154','INSPECCION NORMALIZACION','PQR'),
  (19,'TO501','SUSPENSION DEL SERVICIO MD','SCR'),
  (20,'TO502','RECONEXION SERVICIO MD','SCR'),
  (40,'TO801','REVISION SUMINISTRO/MEDIDOR MD (PQR)','PQR'),
  (43,'TO806','INSTALACION DE MEDIDOR Y/O ACOMETIDA BT','PQR'),
  (51,'TO833','INSTALACION/CAMBIO DE MEDIDOR MD (PQR)','PQR');

-- Types: orders (TO), road types (VI, their description ends in the two characters the app cuts
-- off), meter type (TA), consumption (CO), phases (FA), voltage (TT), current range (AP),
-- regulator (RE), material (MA), condition (RF).
INSERT INTO open_tipos (TIPO, DESC_TIPO) VALUES
  ('TO154','INSPECCION NORMALIZACION'), ('TO501','SUSPENSION DEL SERVICIO MD'),
  ('TO502','RECONEXION SERVICIO MD'), ('TO801','REVISION SUMINISTRO/MEDIDOR MD'),
  ('TO806','INSTALACION DE MEDIDOR Y/O ACOMETIDA BT'), ('TO833','INSTALACION/CAMBIO DE MEDIDOR MD'),
  ('VI01','CALLE\n'), ('VI02','CARRERA\n'), ('VI03','DIAGONAL\n'),
  ('TA01','ELECTRONICO'), ('TA02','ELECTROMECANICO'),
  ('CO01','ACTIVA'), ('CO02','REACTIVA'),
  ('FA01','MONOFASICO'), ('FA02','BIFASICO'), ('FA03','TRIFASICO'),
  ('TT01','120 V'), ('TT02','240 V'),
  ('AP01','5-60 A'), ('AP02','10-100 A'),
  ('RE01','SIN REGULADOR'), ('RE02','REGULADOR ELECTRONICO'),
  ('MA01','POLICARBONATO'), ('MA02','METALICO'),
  ('RF01','NUEVO'), ('RF02','REACONDICIONADO');

-- Codes: meter brands (MC), meter ownership (PA).
INSERT INTO open_codigos (COD, DESC_COD) VALUES
  ('MC01','ELSTER'), ('MC02','ITRON'), ('MC03','LANDIS GYR'),
  ('PA01','EMPRESA'), ('PA02','CLIENTE');

INSERT INTO open_tarifas (COD_TAR, DESC_TAR) VALUES
  ('T1','RESIDENCIAL ESTRATO 1'), ('T2','RESIDENCIAL ESTRATO 2'), ('T3','COMERCIAL');

INSERT INTO open_anom (NUM_LOTE, COD, DESC_COD) VALUES
  ('2401','AN01','PREDIO CERRADO'), ('2401','AN02','USUARIO NO PERMITE EL ACCESO'),
  ('2401','AN03','DIRECCION NO EXISTE');

INSERT INTO open_anom_reprogramada (NUM_LOTE, COD, DESC_COD) VALUES
  ('2401','RP01','CLIENTE SOLICITA NUEVA FECHA'), ('2401','RP02','CONDICIONES CLIMATICAS'),
  ('2401','RP03','FALTA DE MATERIALES');

-- Steps: step 1 (VS) and step 2 (VM, or SS for the suspension) choose an action of open_osaccion;
-- the action of step 2 chooses the new flow (open_osflujo): F1 installs the meter (CM), F2 withdraws
-- it (LM), legalises the irregularity (RI, four actions: the app keeps two of them by the meter's
-- destination) and installs a new one (CM).
INSERT INTO open_osaccion (NUM_LOTE, TIP_OS, NUM_PASO, CO_ACCEJE, IND_LIQUIDABLE, DESC_COD) VALUES
  ('2401','TO154',1,'AC01','S','SUMINISTRO VERIFICADO'),
  ('2401','TO154',2,'AC02','S','MEDIDOR EN BUEN ESTADO - NORMALIZAR'),
  ('2401','TO154',2,'AC03','S','MEDIDOR CON IRREGULARIDAD'),
  ('2401','TO801',1,'AC01','S','SUMINISTRO VERIFICADO'),
  ('2401','TO801',2,'AC02','S','MEDIDOR EN BUEN ESTADO - NORMALIZAR'),
  ('2401','TO801',2,'AC03','S','MEDIDOR CON IRREGULARIDAD'),
  ('2401','TO806',1,'AC01','S','SUMINISTRO VERIFICADO'),
  ('2401','TO806',2,'AC02','S','MEDIDOR EN BUEN ESTADO - NORMALIZAR'),
  ('2401','TO806',2,'AC03','S','MEDIDOR CON IRREGULARIDAD'),
  ('2401','TO833',1,'AC01','S','SUMINISTRO VERIFICADO'),
  ('2401','TO833',2,'AC02','S','MEDIDOR EN BUEN ESTADO - NORMALIZAR'),
  ('2401','TO833',2,'AC03','S','MEDIDOR CON IRREGULARIDAD'),
  ('2401','TO501',1,'AC01','S','SUMINISTRO VERIFICADO'),
  ('2401','TO501',2,'AC04','S','SUSPENSION EN BORNERA'),
  ('2401','TO501',2,'AC05','S','SUSPENSION EN ACOMETIDA');

INSERT INTO open_osflujo (NUM_LOTE, TIP_FLUJO, TIP_OS, CO_ACCEJE) VALUES
  ('2401','F1','TO154','AC02'),
  ('2401','F2','TO154','AC03'),
  ('2401','F1','TO801','AC02'),
  ('2401','F2','TO801','AC03'),
  ('2401','F1','TO806','AC02'),
  ('2401','F2','TO806','AC03'),
  ('2401','F1','TO833','AC02'),
  ('2401','F2','TO833','AC03');

INSERT INTO open_pasosflujo (NUM_LOTE, TIP_FLUJO, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CO_ACCEJE) VALUES
  ('2401','F1',1,0,'CM',0,0,'AC10'),
  ('2401','F2',1,0,'LM',0,0,'AC20'),
  ('2401','F2',2,0,'RI',0,0,'AC30'),
  ('2401','F2',3,0,'CM',0,0,'AC10');

INSERT INTO open_osaccionflujo (NUM_LOTE, TIP_OS, NUM_PASO, CO_ACCEJE, IND_LIQUIDABLE, DESC_COD, TIP_FLUJO) VALUES
  ('2401','TO154',1,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F1'),
  ('2401','TO154',1,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F1'),
  ('2401','TO154',1,'AC20','S','RETIRO DEL MEDIDOR','F2'),
  ('2401','TO154',1,'AC21','S','MEDIDOR NO SE RETIRA','F2'),
  ('2401','TO154',2,'AC30','S','SIN IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO154',2,'AC31','S','SIN IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO154',2,'AC32','S','CON IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO154',2,'AC33','S','CON IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO154',3,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F2'),
  ('2401','TO154',3,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F2'),
  ('2401','TO801',1,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F1'),
  ('2401','TO801',1,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F1'),
  ('2401','TO801',1,'AC20','S','RETIRO DEL MEDIDOR','F2'),
  ('2401','TO801',1,'AC21','S','MEDIDOR NO SE RETIRA','F2'),
  ('2401','TO801',2,'AC30','S','SIN IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO801',2,'AC31','S','SIN IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO801',2,'AC32','S','CON IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO801',2,'AC33','S','CON IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO801',3,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F2'),
  ('2401','TO801',3,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F2'),
  ('2401','TO806',1,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F1'),
  ('2401','TO806',1,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F1'),
  ('2401','TO806',1,'AC20','S','RETIRO DEL MEDIDOR','F2'),
  ('2401','TO806',1,'AC21','S','MEDIDOR NO SE RETIRA','F2'),
  ('2401','TO806',2,'AC30','S','SIN IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO806',2,'AC31','S','SIN IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO806',2,'AC32','S','CON IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO806',2,'AC33','S','CON IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO806',3,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F2'),
  ('2401','TO806',3,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F2'),
  ('2401','TO833',1,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F1'),
  ('2401','TO833',1,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F1'),
  ('2401','TO833',1,'AC20','S','RETIRO DEL MEDIDOR','F2'),
  ('2401','TO833',1,'AC21','S','MEDIDOR NO SE RETIRA','F2'),
  ('2401','TO833',2,'AC30','S','SIN IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO833',2,'AC31','S','SIN IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO833',2,'AC32','S','CON IRREGULARIDAD MEDIDOR EN SITIO','F2'),
  ('2401','TO833',2,'AC33','S','CON IRREGULARIDAD MEDIDOR A LABORATORIO','F2'),
  ('2401','TO833',3,'AC10','S','INSTALACION DE MEDIDOR NUEVO','F2'),
  ('2401','TO833',3,'AC11','S','REINSTALACION DEL MEDIDOR EXISTENTE','F2');

INSERT INTO mano_obras (mo_codigo, mo_coducc, mo_codigo_, mo_tipo, mo_descrip, mo_valor) VALUES
  ('501','MO501','501','AC01','VERIFICACION DEL SUMINISTRO','12000'),
  ('502','MO502','502','AC02','NORMALIZACION DE LA MEDIDA','25000'),
  ('503','MO503','503','AC03','REVISION POR IRREGULARIDAD','30000'),
  ('504','MO504','504','AC04','SUSPENSION EN BORNERA','18000'),
  ('505','MO505','505','AC05','SUSPENSION EN ACOMETIDA','22000'),
  ('510','MO510','510','AC10','INSTALACION DE MEDIDOR','35000'),
  ('520','MO520','520','AC20','RETIRO DE MEDIDOR','15000'),
  ('532','MO532','532','AC32','LEGALIZACION DE IRREGULARIDAD','40000'),
  ('533','MO533','533','AC33','LEGALIZACION DE IRREGULARIDAD CON LABORATORIO','45000'),
  ('590','MO590','590','AN01','VISITA FALLIDA','8000');

-- Materials an action installs (i) and withdraws (r); the codes match articulos.codigoucc and
-- material_retirado.codigoucc.
INSERT INTO open_mater_i (NUM_LOTE, COD_CLASE, CO_ACCEJE, CO_ELEMENTO, TIP_ELEMENTO, PREF_ELEMENTO, IND_FORMATO, NUEVO_FLUJO) VALUES
  ('2401','C1','AC01','UC003','SE','S','N',0),
  ('2401','C1','AC04','UC003','SE','S','N',0),
  ('2401','C1','AC05','UC002','CA','C','N',0), ('2401','C1','AC05','UC003','SE','S','N',0),
  ('2401','C1','AC10','UC001','ME','M','S',1), ('2401','C1','AC10','UC002','CA','C','N',1),
  ('2401','C1','AC10','UC003','SE','S','N',1), ('2401','C1','AC11','UC003','SE','S','N',1),
  ('2401','C1','AC32','UC002','CA','C','N',1), ('2401','C1','AC32','UC003','SE','S','N',1),
  ('2401','C1','AC33','UC002','CA','C','N',1), ('2401','C1','AC33','UC003','SE','S','N',1);

INSERT INTO open_desc_mi (NUM_LOTE, CO_ELEMENTO, DESC_ELEMENTO, NUEVO_FLUJO) VALUES
  ('2401','UC001','MEDIDOR MONOFASICO 5-60 A',1), ('2401','UC002','CABLE CONCENTRICO 2X8 AWG',1),
  ('2401','UC003','SELLO DE SEGURIDAD',1);

INSERT INTO open_mater_r (NUM_LOTE, COD_CLASE, CO_ACCEJE, CO_ELEMENTO, TIP_ELEMENTO, PREF_ELEMENTO, IND_FORMATO, NUEVO_FLUJO) VALUES
  ('2401','C1','AC20','UR001','ME','M','S',1), ('2401','C1','AC20','UR002','CA','C','N',1),
  ('2401','C1','AC05','UR002','CA','C','N',0);

INSERT INTO open_desc_mr (NUM_LOTE, CO_ELEMENTO, DESC_ELEMENTO, NUEVO_FLUJO) VALUES
  ('2401','UR001','MEDIDOR RETIRADO',1), ('2401','UR002','CABLE CONCENTRICO RETIRADO',1);

INSERT INTO material_retirado (id_mr, codigoucc, descripcion) VALUES
  (1,'UR001','MEDIDOR RETIRADO'), (2,'UR002','CABLE CONCENTRICO RETIRADO');

-- Families: 1 meters and 3 seals are handled apart by the steps (1 and 2, boxes, one a line), 7
-- (cable) may go over its usual quantity with a warning; 474647 is the reference of the
-- bag the withdrawn meter goes in.
INSERT INTO familias (codfamilia, nombre, borrado) VALUES
  (1,'MEDIDORES','0'), (7,'CABLES','0'), (3,'SELLOS','0'), (4,'BOLSAS','0');

INSERT INTO articulos (codarticulo, codfamilia, referencia, descripcion, impuesto, descripcion_corta, stock, stock_minimo, aviso_minimo, serie, codigoucc, borrado) VALUES
  (1,1,'474601','MEDIDOR MONOFASICO 5-60 A',19,'MEDIDOR MONOFASICO',0,0,'1',1,'UC001','0'),
  (2,7,'474602','CABLE CONCENTRICO 2X8 AWG',19,'CABLE 2X8',0,0,'10',0,'UC002','0'),
  (3,3,'474603','SELLO DE SEGURIDAD',19,'SELLO',0,0,'2',1,'UC003','0'),
  (4,4,'474647','BOLSA DE SEGURIDAD PARA MEDIDOR RETIRADO',19,'BOLSA',0,0,'1',1,'UC004','0');

INSERT INTO marcas (id, descripcion, COD, borrado) VALUES
  (1,'ELSTER','MC01',0), (2,'ITRON','MC02',0), (3,'LANDIS GYR','MC03',0);

-- A meter the customer supplies ("aporte"), offered where the order's flow installs it; the app keeps
-- in orden_aporte the one a customer did supply.
INSERT INTO posibles_materiales (codarticulo, referencia, descripcion, codigoucc, codmarca, marca) VALUES
  ('1','474601','MEDIDOR MONOFASICO 5-60 A','UC001','MC01','ELSTER');

INSERT INTO irregularidades (id, irregularidad, mostrar_form) VALUES
  (1,'CONEXION DIRECTA',1), (2,'MEDIDOR MANIPULADO',0), (3,'PUENTE EN BORNERA',1);

INSERT INTO irregularidades_tipo (id, cod_irreg, descripcion, codhgi) VALUES
  ('1',1,'ACOMETIDA DIRECTA ANTES DEL MEDIDOR','H01'), ('2',1,'DERIVACION EN LA ACOMETIDA','H02'),
  ('3',2,'SELLOS VIOLADOS','H03'), ('4',2,'DISPLAY O REGISTRADOR ALTERADO','H04'),
  ('5',3,'PUENTE ENTRE BORNES DE ENTRADA Y SALIDA','H05');

INSERT INTO alarmas (id, descripcion) VALUES
  (1,'CONSUMO CERO'), (2,'CONSUMO BAJO'), (3,'LECTURA ESTIMADA'), (4,'CAMBIO BRUSCO DE CONSUMO');

INSERT INTO trafos (id, localizacion, potencia_nominal, matricula_trafo, matricula_ct, longitud, latitud) VALUES
  (1,'CALLE 72 CON CARRERA 41','75 KVA','MT-0012','CT-3301','-74.80250','10.99850'),
  (2,'CALLE 70 CON CARRERA 43','112.5 KVA','MT-0013','CT-3302','-74.80410','10.99700'),
  (3,'CARRERA 38 CON CALLE 30','45 KVA','MT-0020','CT-3410','-74.78500','10.96200');

-- Appliances of the census and the questions of a new act, as the app seeds them when it creates
-- its database (the login sync empties both tables).
INSERT INTO principal_censo (`codigo`, `equipo`, `watunidad`) VALUES
  (1, 'ABANICO DE TECHO', 167),
  (2, 'ABANICO DE MESA', 57),
  (3, 'AIRE ACOND 3/4 HP', 1300),
  (4, 'AIRE ACOND 1 HP', 1700),
  (5, 'AIRE ACOND 1.5 HP', 2534),
  (6, 'AIRE ACOND 2 HP', 3400),
  (7, 'ASADOR', 1400),
  (8, 'ASPIRADORA ', 615),
  (9, 'BATIDORA', 138),
  (10, 'BRILLADORA', 330),
  (11, 'BOTELLERO GDE 19 PIES', 493),
  (12, 'BOTELLERO MED 10 PIES', 464),
  (13, 'BOTELLERO PQÑ 7 PIES', 303),
  (14, 'CAFETERA', 625),
  (15, 'CALENTADOR', 1755),
  (16, 'COMPUTADOR', 100),
  (17, 'CONGELADOR GRANDE', 417),
  (18, 'CONGELADOR PQÑ', 250),
  (19, 'EQUIPO DE SONIDO', 60),
  (20, 'ESTUFA 1 HORNILLA', 1085),
  (21, 'ESTUFA 2 HORNILLA', 2170),
  (22, 'ESTUFA 3 HORNILLA', 3255),
  (23, 'ESTUFA 4 HORNILLA', 4340),
  (24, 'ENFRIADOR 2 CUERPOS (COOLER BANK)', 987),
  (25, 'ENFRIADOR 3 CUERPOS (COOLER BANK)', 2831),
  (26, 'FOCO (BONBILLO) 60W', 60),
  (27, 'FOCO (BONBILLO) 100W', 100),
  (28, 'FOTOCOPIADORA PEQUEÑA', 700),
  (29, 'FOTOCOPIADORA GRANDE', 1102),
  (30, 'GRABADORA', 22),
  (31, 'HORNO ELECTRICO', 2400),
  (32, 'HORNO MICROONDAS', 770),
  (33, 'LAMPARA FLUORES 20 W', 20),
  (34, 'LAMPARA FLUORES 40 W', 40),
  (35, 'LAMPARA FLUORES 96 W', 75),
  (36, 'LAVADORA DE ROPA PQÑ', 330),
  (37, 'LAVADORA DE ROPA GDE', 450),
  (38, 'LAVADOR PLATOS AUT.', 450),
  (39, 'LICUADORA', 300),
  (40, 'MAQUINA DE COSER', 110),
  (41, 'MOTOBOMBA 1 HP', 820),
  (42, 'MOTOBOMBA 1.5 HP', 1231),
  (43, 'MOTOBOMBA 2 HP', 1641),
  (44, 'NEVERA MOSTRADOR DOBLE', 1035),
  (45, 'NEVERA MOSTRADOR SENCILLA', 345),
  (46, 'NEVERA GRANDE', 250),
  (47, 'NEVERA MEDIANA', 194),
  (48, 'NEVERA PEQUEÑA', 156),
  (49, 'PLANCHA', 1100),
  (50, 'RADIO', 22),
  (51, 'REPRODUCTOR DE DVD', 25),
  (52, 'REGISTRADORA', 40),
  (53, 'SECADOR DE PELO', 800),
  (54, 'SECADOR DE ROPA', 1760),
  (55, 'SOLDADOR', 2000),
  (56, 'TALADRO', 374),
  (57, 'TOSTADORA DE PAN', 900),
  (58, 'TRITURADORA', 550),
  (59, 'TELEVISOR GRANDE', 100),
  (60, 'TELEVISOR PEQUEÑO', 55),
  (61, 'TELEVISOR LCD 19pg', 100),
  (62, 'TELEVISOR LCD 25pg', 124),
  (63, 'TELEVISOR LCD 32pg', 190),
  (64, 'TELEVISOR PLASMA 32pg', 190),
  (65, 'TELEVISOR PLASMA 42pg', 330),
  (66, 'VENTILADOR PATTON PQÑ', 160),
  (67, 'VENTILADOR PATTON GND', 240),
  (68, 'VITRINA CALENADORA', 100),
  (69, 'VITRINA ENFRIADORA ', 278),
  (70, 'VIDEO', 60),
  (71, 'WAFLERA', 1100);

INSERT INTO principal_preguntas (`id`, `pregunta`, `opcion`) VALUES
  (1, '¿Es posible el acceso al lugar de trabajo?', '0|0|1'),
  (2, 'En trabajos a la interperie, ¿Las condiciones climáticas permiten la ejecución con seguridad?', '0|0|0'),
  (3, '¿Existe trabajo en altura? ¿Existe riesgo de trabajo en altura?', '0|0|1'),
  (4, '¿Se encuentra la instalación en correcto estado antes de iniciar los trabajos?', '0|0|1'),
  (5, '¿Es necesaria la supervisión (Auxiliar de brigada) de un recurso preventivo?', '0|0|1'),
  (6, '¿Es necesaria la delimitación y/o señalización de la zona de trabajo? ¿El tráfico de vehículos puede incidir en la seguridad a la hora de realizar los trabajos?', '0|0|0'),
  (7, '¿Se ha realizado el corte de tensión previo a la realización de los trabajos?', '0|0|0'),
  (8, '¿Se ha verificado ausencia de tensión?', '0|0|0'),
  (9, '¿Se han tomado medidas para evitar una retroalimentación accidental de la tensión?', '0|0|0'),
  (10, 'En trabajos en tensión, ¿se han protegido las partes activas de la instalación? (Entramados, armarios de chapa, ...)', '0|0|0'),
  (11, 'En trabajos en tensión, ¿se dispone y porta los equipos de protección individual?', '0|0|0');

-- The daily safety questionnaire; opcion is how many answers a question offers (3 or 4).
INSERT INTO principal_preguntas_seguridad (id, pregunta, opcion) VALUES
  (1,'¿Porta el casco dieléctrico con barbuquejo?',3),
  (2,'¿Porta las gafas de seguridad?',3),
  (3,'¿Porta los guantes dieléctricos de baja tensión?',4),
  (4,'¿Porta los guantes de vaqueta?',3),
  (5,'¿Porta las botas dieléctricas?',3),
  (6,'¿Porta la ropa de trabajo ignífuga?',3),
  (7,'¿Porta el arnés y la eslinga?',4),
  (8,'¿La escalera dieléctrica está en buen estado?',4),
  (9,'¿Porta el detector de tensión?',3),
  (10,'¿Porta la pinza voltiamperimétrica?',3),
  (11,'¿Las herramientas aisladas están en buen estado?',3),
  (12,'¿Porta conos y cinta de señalización?',4),
  (13,'¿Porta el botiquín de primeros auxilios?',3),
  (14,'¿Porta el extintor del vehículo?',4),
  (15,'¿Los documentos del vehículo están vigentes?',4),
  (16,'¿Las luces y frenos del vehículo funcionan?',4),
  (17,'¿Las llantas del vehículo están en buen estado?',4),
  (18,'¿Porta la linterna?',3),
  (19,'¿Se encuentra en condiciones de salud para trabajar?',3),
  (20,'¿Conoce el procedimiento de trabajo seguro del día?',3);

-- Each technician's own rows: the technician as the app's client record (nif is the user,
-- codcliente the technician code the steps use), its stock and its serials.
-- tecnico-datos: 1045
INSERT INTO clientes (codcliente, nombre, nif, direccion, localidad, telefono, movil, email, borrado, codsupervisor, tpo, brigada, contrato, codcargo) VALUES
  (101,'CARLOS ANDRES PEREZ ROJAS','1045','CALLE 50 No. 20 - 15','BARRANQUILLA','3001112233','3001112233','cperez@servienergia.example',0,90,'TECNICO','B01','SERVIENERGIA',3);
INSERT INTO articuloscliente (codigo_tecnico, codigo_material, cantidad_material) VALUES
  (101,1,2), (101,2,40), (101,3,6), (101,4,3);
INSERT INTO series (codarticulo, serie, codmarca, codproveedor, codalbaranalta, id_linea_albaranalta, codtecnico, codmovinterno, actalega, orden, usuariolega, codalbaranbaja) VALUES
  (1,'4519101','MC01',1,4001,1,101,0,'','','',0),
  (1,'4519102','MC01',1,4001,1,101,0,'','','',0),
  (3,'S1045001','',1,4001,2,101,0,'','','',0),
  (3,'S1045002','',1,4001,2,101,0,'','','',0),
  (3,'S1045003','',1,4001,2,101,0,'','','',0),
  (3,'S1045004','',1,4001,2,101,0,'','','',0),
  (3,'S1045005','',1,4001,2,101,0,'','','',0),
  (3,'S1045006','',1,4001,2,101,0,'','','',0),
  (4,'B1045001','',1,4001,3,101,0,'','','',0),
  (4,'B1045002','',1,4001,3,101,0,'','','',0),
  (4,'B1045003','',1,4001,3,101,0,'','','',0);

-- tecnico-datos: 1046
INSERT INTO clientes (codcliente, nombre, nif, direccion, localidad, telefono, movil, email, borrado, codsupervisor, tpo, brigada, contrato, codcargo) VALUES
  (102,'LUIS FERNANDO GOMEZ ARIZA','1046','CALLE 50 No. 20 - 15','BARRANQUILLA','3004445566','3004445566','lgomez@servienergia.example',0,90,'TECNICO','B01','SERVIENERGIA',3);
INSERT INTO articuloscliente (codigo_tecnico, codigo_material, cantidad_material) VALUES
  (102,1,2), (102,2,40), (102,3,6), (102,4,3);
INSERT INTO series (codarticulo, serie, codmarca, codproveedor, codalbaranalta, id_linea_albaranalta, codtecnico, codmovinterno, actalega, orden, usuariolega, codalbaranbaja) VALUES
  (1,'4519201','MC01',1,4001,1,102,0,'','','',0),
  (1,'4519202','MC01',1,4001,1,102,0,'','','',0),
  (3,'S1046001','',1,4001,2,102,0,'','','',0),
  (3,'S1046002','',1,4001,2,102,0,'','','',0),
  (3,'S1046003','',1,4001,2,102,0,'','','',0),
  (3,'S1046004','',1,4001,2,102,0,'','','',0),
  (3,'S1046005','',1,4001,2,102,0,'','','',0),
  (3,'S1046006','',1,4001,2,102,0,'','','',0),
  (4,'B1046001','',1,4001,3,102,0,'','','',0),
  (4,'B1046002','',1,4001,3,102,0,'','','',0),
  (4,'B1046003','',1,4001,3,102,0,'','','',0);

-- Orders: 90010001 (TO154, transformer step), 90010002 (TO801) and 90010003 (TO501, suspension) for
-- 1045, 90010004 (TO833, customer-supplied meter offered) for 1046, 90010005 (TO806) unassigned.
-- The contracted load (open_datosum.POT) is a whole number, as the order screen reads it.
-- orden: 90010001 1045
INSERT INTO open_ordenes (NUM_OS, TIP_OS, TIP_SERV, F_GEN, F_ESTM_REST, HORA_CITA, CO_PRIOR_ORD, NIS_RAD, NIC, SEC_NIS, NUM_LOTE, COD_EMP_ASIG, NUM_CAMP, IND_MAT_UUCC, IND_ACTA, COMENT_OS, COMENT_OS2, DESC_TIPO_ORDEN, DESC_COD_PRIORIDAD, DIRECCION, RUTAITIN, ESTADO, USUARIO, ESTADO2) VALUES
  ('90010001','TO154','SE01','2024-01-15','20240120','08:00','P2','6100101','2104501','1','2401','CO4521','','S','S','CLIENTE REPORTA MEDIDOR QUEMADO','','INSPECCION NORMALIZACION','MEDIA','CALLE 72 No. 41 - 15','RUTA 12','ASIGNADA','{usuario}',1);
INSERT INTO open_datosum VALUES
  ('2401','6100101','1','2104501','SE01','SU01','T1','CN01','TT01','0004','EXP-101','RE01','RUTA 12','IT04','BARRANQUILLA','BOSTON','ATLANTICO','VI01','72','15','41','CGV1','','FRENTE AL PARQUE','LIBRE','','PEREZ','GOMEZ','MARIA','3015550101','RESIDENCIAL','CALLE 72 No. 41 - 15','AEREA','MT-0012');
INSERT INTO open_apaconen (NUM_LOTE, NUM_OS, CO_MARCA, NUM_APA, TIP_CSMO, NUM_RUE, CTE, LECT, F_LECT, CSMO, NIS_RAD) VALUES
  ('2401','90010001','MC01','4500101','CO01',5,1,'004512','20231215','152','6100101');
INSERT INTO open_aparatos (NUM_LOTE, NUM_OS, NIS_RAD, NUM_APA, CO_MARCA, TIP_APA, EST_APA, AOL_APA, TIP_INTENSIDAD, TIP_FASE, TIP_TENSION, F_INST, F_FABRIC, CSMO_PROM) VALUES
  ('2401','90010001','6100101','4500101','MC01','TA02','EA01','2015','AP01','FA01','TT01','20150610','20141120','150');
INSERT INTO open_precin (NUM_LOTE, NUM_OS, NUM_APA, CO_MARCA, NUM_PRECIN) VALUES
  ('2401','90010001','4500101','MC01','P1010011'),
  ('2401','90010001','4500101','MC01','P1010012');
INSERT INTO open_recibos (NUM_LOTE, NUM_OS, NIS_RAD, SEC_REC, SEC_NIS, F_FACT, SIMBOLO_VAR, F_VCTO_FACT, IMP_TOT_REC, IMP_CTA) VALUES
  ('2401','90010001','6100101','1','1','20231201','SV1','20231220',85000,0),
  ('2401','90010001','6100101','2','1','20240102','SV2','20240120',92000,92000);
INSERT INTO open_pasos (NUM_LOTE, NUM_OS, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CUMPLIDO, CO_ACCEJE, IND_DECISOR) VALUES
  ('2401','90010001',1,0,'VS',0,0,0,'',0),
  ('2401','90010001',2,0,'VM',0,0,0,'',1);
INSERT INTO openr_pasos (NUM_LOTE, NUM_OS, NO_PASO, OPCOND, PASO, CONDICION, CUMPLIDO, IND_AV, COD_AV) VALUES
  ('2401','90010001',1,'0','VS','0','0','0',''),
  ('2401','90010001',2,'0','VM','0','0','0','');
INSERT INTO clave_orden (num_orden, clave) VALUES ('90010001','K101Q7M');
INSERT INTO posicion_orden (num_orden, latitud, longitud) VALUES ('90010001','10.99820','-74.80270');
INSERT INTO alarmas_suministros (NIC, id_alarma, orden, estado, fecha) VALUES
  ('2104501',1,'90010001',0,'2024-01-10 00:00:00'),
  ('2104501',3,'90010001',0,'2024-01-10 00:00:00');

-- orden: 90010002 1045
INSERT INTO open_ordenes (NUM_OS, TIP_OS, TIP_SERV, F_GEN, F_ESTM_REST, HORA_CITA, CO_PRIOR_ORD, NIS_RAD, NIC, SEC_NIS, NUM_LOTE, COD_EMP_ASIG, NUM_CAMP, IND_MAT_UUCC, IND_ACTA, COMENT_OS, COMENT_OS2, DESC_TIPO_ORDEN, DESC_COD_PRIORIDAD, DIRECCION, RUTAITIN, ESTADO, USUARIO, ESTADO2) VALUES
  ('90010002','TO801','SE01','2024-01-15','20240120','08:00','P1','6100102','2104502','1','2401','CO4521','','S','S','REVISAR CONSUMO ALTO','','REVISION SUMINISTRO/MEDIDOR MD','MEDIA','CARRERA 45 No. 38 - 22','RUTA 12','ASIGNADA','{usuario}',1);
INSERT INTO open_datosum VALUES
  ('2401','6100102','1','2104502','SE01','SU01','T1','CN01','TT01','0004','EXP-102','RE01','RUTA 12','IT04','BARRANQUILLA','EL PRADO','ATLANTICO','VI02','45','22','38','CGV1','','FRENTE AL PARQUE','LIBRE','','DIAZ','ROMERO','JOSE','3015550102','RESIDENCIAL','CARRERA 45 No. 38 - 22','AEREA','MT-0013');
INSERT INTO open_apaconen (NUM_LOTE, NUM_OS, CO_MARCA, NUM_APA, TIP_CSMO, NUM_RUE, CTE, LECT, F_LECT, CSMO, NIS_RAD) VALUES
  ('2401','90010002','MC02','4500102','CO01',5,1,'010230','20231215','152','6100102');
INSERT INTO open_aparatos (NUM_LOTE, NUM_OS, NIS_RAD, NUM_APA, CO_MARCA, TIP_APA, EST_APA, AOL_APA, TIP_INTENSIDAD, TIP_FASE, TIP_TENSION, F_INST, F_FABRIC, CSMO_PROM) VALUES
  ('2401','90010002','6100102','4500102','MC02','TA01','EA01','2015','AP01','FA01','TT01','20150610','20141120','150');
INSERT INTO open_precin (NUM_LOTE, NUM_OS, NUM_APA, CO_MARCA, NUM_PRECIN) VALUES
  ('2401','90010002','4500102','MC02','P1020011'),
  ('2401','90010002','4500102','MC02','P1020012');
INSERT INTO open_recibos (NUM_LOTE, NUM_OS, NIS_RAD, SEC_REC, SEC_NIS, F_FACT, SIMBOLO_VAR, F_VCTO_FACT, IMP_TOT_REC, IMP_CTA) VALUES
  ('2401','90010002','6100102','1','1','20231201','SV1','20231220',85000,0),
  ('2401','90010002','6100102','2','1','20240102','SV2','20240120',92000,92000);
INSERT INTO open_pasos (NUM_LOTE, NUM_OS, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CUMPLIDO, CO_ACCEJE, IND_DECISOR) VALUES
  ('2401','90010002',1,0,'VS',0,0,0,'',0),
  ('2401','90010002',2,0,'VM',0,0,0,'',1);
INSERT INTO openr_pasos (NUM_LOTE, NUM_OS, NO_PASO, OPCOND, PASO, CONDICION, CUMPLIDO, IND_AV, COD_AV) VALUES
  ('2401','90010002',1,'0','VS','0','0','0',''),
  ('2401','90010002',2,'0','VM','0','0','0','');
INSERT INTO clave_orden (num_orden, clave) VALUES ('90010002','K102Q7M');
INSERT INTO posicion_orden (num_orden, latitud, longitud) VALUES ('90010002','10.99010','-74.79480');
INSERT INTO alarmas_suministros (NIC, id_alarma, orden, estado, fecha) VALUES
  ('2104502',1,'90010002',0,'2024-01-10 00:00:00'),
  ('2104502',3,'90010002',0,'2024-01-10 00:00:00');

-- orden: 90010003 1045
INSERT INTO open_ordenes (NUM_OS, TIP_OS, TIP_SERV, F_GEN, F_ESTM_REST, HORA_CITA, CO_PRIOR_ORD, NIS_RAD, NIC, SEC_NIS, NUM_LOTE, COD_EMP_ASIG, NUM_CAMP, IND_MAT_UUCC, IND_ACTA, COMENT_OS, COMENT_OS2, DESC_TIPO_ORDEN, DESC_COD_PRIORIDAD, DIRECCION, RUTAITIN, ESTADO, USUARIO, ESTADO2) VALUES
  ('90010003','TO501','SE01','2024-01-15','20240120','08:00','P3','6100103','2104503','1','2401','CO4521','','S','S','SUSPENDER POR DEUDA','','SUSPENSION DEL SERVICIO MD','MEDIA','DIAGONAL 30 No. 12 - 8','RUTA 12','ASIGNADA','{usuario}',1);
INSERT INTO open_datosum VALUES
  ('2401','6100103','1','2104503','SE01','SU01','T1','CN01','TT01','0004','EXP-103','RE01','RUTA 12','IT04','BARRANQUILLA','REBOLO','ATLANTICO','VI03','30','8','12','CGV1','','FRENTE AL PARQUE','LIBRE','','MARTINEZ','SOLANO','ANA','3015550103','RESIDENCIAL','DIAGONAL 30 No. 12 - 8','AEREA','MT-0020');
INSERT INTO open_apaconen (NUM_LOTE, NUM_OS, CO_MARCA, NUM_APA, TIP_CSMO, NUM_RUE, CTE, LECT, F_LECT, CSMO, NIS_RAD) VALUES
  ('2401','90010003','MC01','4500103','CO01',5,1,'020145','20231215','152','6100103');
INSERT INTO open_aparatos (NUM_LOTE, NUM_OS, NIS_RAD, NUM_APA, CO_MARCA, TIP_APA, EST_APA, AOL_APA, TIP_INTENSIDAD, TIP_FASE, TIP_TENSION, F_INST, F_FABRIC, CSMO_PROM) VALUES
  ('2401','90010003','6100103','4500103','MC01','TA02','EA01','2015','AP01','FA01','TT01','20150610','20141120','150');
INSERT INTO open_precin (NUM_LOTE, NUM_OS, NUM_APA, CO_MARCA, NUM_PRECIN) VALUES
  ('2401','90010003','4500103','MC01','P1030011'),
  ('2401','90010003','4500103','MC01','P1030012');
INSERT INTO open_recibos (NUM_LOTE, NUM_OS, NIS_RAD, SEC_REC, SEC_NIS, F_FACT, SIMBOLO_VAR, F_VCTO_FACT, IMP_TOT_REC, IMP_CTA) VALUES
  ('2401','90010003','6100103','1','1','20231201','SV1','20231220',85000,0),
  ('2401','90010003','6100103','2','1','20240102','SV2','20240120',92000,92000);
INSERT INTO open_pasos (NUM_LOTE, NUM_OS, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CUMPLIDO, CO_ACCEJE, IND_DECISOR) VALUES
  ('2401','90010003',1,0,'VS',0,0,0,'',0),
  ('2401','90010003',2,0,'SS',0,0,0,'',1);
INSERT INTO openr_pasos (NUM_LOTE, NUM_OS, NO_PASO, OPCOND, PASO, CONDICION, CUMPLIDO, IND_AV, COD_AV) VALUES
  ('2401','90010003',1,'0','VS','0','0','0',''),
  ('2401','90010003',2,'0','SS','0','0','0','');
INSERT INTO clave_orden (num_orden, clave) VALUES ('90010003','K103Q7M');
INSERT INTO posicion_orden (num_orden, latitud, longitud) VALUES ('90010003','10.96400','-74.78300');
INSERT INTO alarmas_suministros (NIC, id_alarma, orden, estado, fecha) VALUES
  ('2104503',1,'90010003',0,'2024-01-10 00:00:00'),
  ('2104503',3,'90010003',0,'2024-01-10 00:00:00');

-- orden: 90010004 1046
INSERT INTO open_ordenes (NUM_OS, TIP_OS, TIP_SERV, F_GEN, F_ESTM_REST, HORA_CITA, CO_PRIOR_ORD, NIS_RAD, NIC, SEC_NIS, NUM_LOTE, COD_EMP_ASIG, NUM_CAMP, IND_MAT_UUCC, IND_ACTA, COMENT_OS, COMENT_OS2, DESC_TIPO_ORDEN, DESC_COD_PRIORIDAD, DIRECCION, RUTAITIN, ESTADO, USUARIO, ESTADO2) VALUES
  ('90010004','TO833','SE01','2024-01-15','20240120','08:00','P2','6100104','2104504','1','2401','CO4521','','S','S','CAMBIO DE MEDIDOR SOLICITADO','','INSTALACION/CAMBIO DE MEDIDOR MD','MEDIA','CALLE 84 No. 51 - 50','RUTA 12','ASIGNADA','{usuario}',1);
INSERT INTO open_datosum VALUES
  ('2401','6100104','1','2104504','SE01','SU01','T1','CN01','TT01','0004','EXP-104','RE01','RUTA 12','IT04','BARRANQUILLA','ALTO PRADO','ATLANTICO','VI01','84','50','51','CGV1','','FRENTE AL PARQUE','LIBRE','','CASTRO','LUNA','PEDRO','3015550104','RESIDENCIAL','CALLE 84 No. 51 - 50','AEREA','MT-0012');
INSERT INTO open_apaconen (NUM_LOTE, NUM_OS, CO_MARCA, NUM_APA, TIP_CSMO, NUM_RUE, CTE, LECT, F_LECT, CSMO, NIS_RAD) VALUES
  ('2401','90010004','MC03','4500104','CO01',5,1,'001890','20231215','152','6100104');
INSERT INTO open_aparatos (NUM_LOTE, NUM_OS, NIS_RAD, NUM_APA, CO_MARCA, TIP_APA, EST_APA, AOL_APA, TIP_INTENSIDAD, TIP_FASE, TIP_TENSION, F_INST, F_FABRIC, CSMO_PROM) VALUES
  ('2401','90010004','6100104','4500104','MC03','TA01','EA01','2015','AP01','FA02','TT01','20150610','20141120','150');
INSERT INTO open_precin (NUM_LOTE, NUM_OS, NUM_APA, CO_MARCA, NUM_PRECIN) VALUES
  ('2401','90010004','4500104','MC03','P1040011'),
  ('2401','90010004','4500104','MC03','P1040012');
INSERT INTO open_recibos (NUM_LOTE, NUM_OS, NIS_RAD, SEC_REC, SEC_NIS, F_FACT, SIMBOLO_VAR, F_VCTO_FACT, IMP_TOT_REC, IMP_CTA) VALUES
  ('2401','90010004','6100104','1','1','20231201','SV1','20231220',85000,0),
  ('2401','90010004','6100104','2','1','20240102','SV2','20240120',92000,92000);
INSERT INTO open_pasos (NUM_LOTE, NUM_OS, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CUMPLIDO, CO_ACCEJE, IND_DECISOR) VALUES
  ('2401','90010004',1,0,'VS',0,0,0,'',0),
  ('2401','90010004',2,0,'VM',0,0,0,'',1);
INSERT INTO openr_pasos (NUM_LOTE, NUM_OS, NO_PASO, OPCOND, PASO, CONDICION, CUMPLIDO, IND_AV, COD_AV) VALUES
  ('2401','90010004',1,'0','VS','0','0','0',''),
  ('2401','90010004',2,'0','VM','0','0','0','');
INSERT INTO clave_orden (num_orden, clave) VALUES ('90010004','K104Q7M');
INSERT INTO posicion_orden (num_orden, latitud, longitud) VALUES ('90010004','11.00500','-74.81200');
INSERT INTO alarmas_suministros (NIC, id_alarma, orden, estado, fecha) VALUES
  ('2104504',1,'90010004',0,'2024-01-10 00:00:00'),
  ('2104504',3,'90010004',0,'2024-01-10 00:00:00');

-- orden: 90010005
INSERT INTO open_ordenes (NUM_OS, TIP_OS, TIP_SERV, F_GEN, F_ESTM_REST, HORA_CITA, CO_PRIOR_ORD, NIS_RAD, NIC, SEC_NIS, NUM_LOTE, COD_EMP_ASIG, NUM_CAMP, IND_MAT_UUCC, IND_ACTA, COMENT_OS, COMENT_OS2, DESC_TIPO_ORDEN, DESC_COD_PRIORIDAD, DIRECCION, RUTAITIN, ESTADO, USUARIO, ESTADO2) VALUES
  ('90010005','TO806','SE01','2024-01-15','20240120','08:00','P2','6100105','2104505','1','2401','CO4521','','S','S','INSTALAR ACOMETIDA Y MEDIDOR','','INSTALACION DE MEDIDOR Y/O ACOMETIDA BT','MEDIA','CALLE 70 No. 43 - 10','RUTA 12','ASIGNADA','{usuario}',1);
INSERT INTO open_datosum VALUES
  ('2401','6100105','1','2104505','SE01','SU01','T1','CN01','TT01','0004','EXP-105','RE01','RUTA 12','IT04','BARRANQUILLA','BOSTON','ATLANTICO','VI01','70','10','43','CGV1','','FRENTE AL PARQUE','LIBRE','','RUIZ','VEGA','LUCIA','3015550105','RESIDENCIAL','CALLE 70 No. 43 - 10','AEREA','MT-0013');
INSERT INTO open_apaconen (NUM_LOTE, NUM_OS, CO_MARCA, NUM_APA, TIP_CSMO, NUM_RUE, CTE, LECT, F_LECT, CSMO, NIS_RAD) VALUES
  ('2401','90010005','MC01','4500105','CO01',5,1,'000000','20231215','152','6100105');
INSERT INTO open_aparatos (NUM_LOTE, NUM_OS, NIS_RAD, NUM_APA, CO_MARCA, TIP_APA, EST_APA, AOL_APA, TIP_INTENSIDAD, TIP_FASE, TIP_TENSION, F_INST, F_FABRIC, CSMO_PROM) VALUES
  ('2401','90010005','6100105','4500105','MC01','TA01','EA01','2015','AP01','FA01','TT01','20150610','20141120','150');
INSERT INTO open_precin (NUM_LOTE, NUM_OS, NUM_APA, CO_MARCA, NUM_PRECIN) VALUES
  ('2401','90010005','4500105','MC01','P1050011'),
  ('2401','90010005','4500105','MC01','P1050012');
INSERT INTO open_recibos (NUM_LOTE, NUM_OS, NIS_RAD, SEC_REC, SEC_NIS, F_FACT, SIMBOLO_VAR, F_VCTO_FACT, IMP_TOT_REC, IMP_CTA) VALUES
  ('2401','90010005','6100105','1','1','20231201','SV1','20231220',85000,0),
  ('2401','90010005','6100105','2','1','20240102','SV2','20240120',92000,92000);
INSERT INTO open_pasos (NUM_LOTE, NUM_OS, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CUMPLIDO, CO_ACCEJE, IND_DECISOR) VALUES
  ('2401','90010005',1,0,'VS',0,0,0,'',0),
  ('2401','90010005',2,0,'VM',0,0,0,'',1);
INSERT INTO openr_pasos (NUM_LOTE, NUM_OS, NO_PASO, OPCOND, PASO, CONDICION, CUMPLIDO, IND_AV, COD_AV) VALUES
  ('2401','90010005',1,'0','VS','0','0','0',''),
  ('2401','90010005',2,'0','VM','0','0','0','');
INSERT INTO clave_orden (num_orden, clave) VALUES ('90010005','K105Q7M');
INSERT INTO posicion_orden (num_orden, latitud, longitud) VALUES ('90010005','10.99700','-74.80400');
INSERT INTO alarmas_suministros (NIC, id_alarma, orden, estado, fecha) VALUES
  ('2104505',1,'90010005',0,'2024-01-10 00:00:00'),
  ('2104505',3,'90010005',0,'2024-01-10 00:00:00');

-- The steps. Order 90010006 (TO801), unassigned (a test assigns it), whose initial flow ends with
-- the irregularities step (RI, step 3) after VS and VM, and that step's two actions in the catalogue
-- (the second one asks for the irregularities).
-- catalogo:
INSERT INTO open_osaccion (NUM_LOTE, TIP_OS, NUM_PASO, CO_ACCEJE, IND_LIQUIDABLE, DESC_COD) VALUES
  ('2401','TO801',3,'AC30','S','SIN IRREGULARIDAD'),
  ('2401','TO801',3,'AC32','S','CON IRREGULARIDAD');
-- orden: 90010006
INSERT INTO open_ordenes (NUM_OS, TIP_OS, TIP_SERV, F_GEN, F_ESTM_REST, HORA_CITA, CO_PRIOR_ORD, NIS_RAD, NIC, SEC_NIS, NUM_LOTE, COD_EMP_ASIG, NUM_CAMP, IND_MAT_UUCC, IND_ACTA, COMENT_OS, COMENT_OS2, DESC_TIPO_ORDEN, DESC_COD_PRIORIDAD, DIRECCION, RUTAITIN, ESTADO, USUARIO, ESTADO2) VALUES
  ('90010006','TO801','SE01','2024-01-15','20240120','08:00','P1','6100106','2104506','1','2401','CO4521','','S','S','POSIBLE CONEXION DIRECTA','','REVISION SUMINISTRO/MEDIDOR MD','MEDIA','CALLE 68 No. 44 - 30','RUTA 12','ASIGNADA','{usuario}',1);
INSERT INTO open_datosum VALUES
  ('2401','6100106','1','2104506','SE01','SU01','T1','CN01','TT01','0004','EXP-106','RE01','RUTA 12','IT04','BARRANQUILLA','BOSTON','ATLANTICO','VI01','68','30','44','CGV1','','FRENTE AL PARQUE','LIBRE','','OROZCO','PENA','RAUL','3015550106','RESIDENCIAL','CALLE 68 No. 44 - 30','AEREA','MT-0012');
INSERT INTO open_apaconen (NUM_LOTE, NUM_OS, CO_MARCA, NUM_APA, TIP_CSMO, NUM_RUE, CTE, LECT, F_LECT, CSMO, NIS_RAD) VALUES
  ('2401','90010006','MC01','4500106','CO01',5,1,'007731','20231215','152','6100106');
INSERT INTO open_aparatos (NUM_LOTE, NUM_OS, NIS_RAD, NUM_APA, CO_MARCA, TIP_APA, EST_APA, AOL_APA, TIP_INTENSIDAD, TIP_FASE, TIP_TENSION, F_INST, F_FABRIC, CSMO_PROM) VALUES
  ('2401','90010006','6100106','4500106','MC01','TA02','EA01','2015','AP01','FA01','TT01','20150610','20141120','150');
INSERT INTO open_precin (NUM_LOTE, NUM_OS, NUM_APA, CO_MARCA, NUM_PRECIN) VALUES
  ('2401','90010006','4500106','MC01','P1060011'),
  ('2401','90010006','4500106','MC01','P1060012');
INSERT INTO open_pasos (NUM_LOTE, NUM_OS, NUM_PASO, OPCOND, DESCRIPCION, CONDICION, ELSEACCION, CUMPLIDO, CO_ACCEJE, IND_DECISOR) VALUES
  ('2401','90010006',1,0,'VS',0,0,0,'',0),
  ('2401','90010006',2,0,'VM',0,0,0,'',1),
  ('2401','90010006',3,0,'RI',0,0,0,'',0);
INSERT INTO openr_pasos (NUM_LOTE, NUM_OS, NO_PASO, OPCOND, PASO, CONDICION, CUMPLIDO, IND_AV, COD_AV) VALUES
  ('2401','90010006',1,'0','VS','0','0','0',''),
  ('2401','90010006',2,'0','VM','0','0','0',''),
  ('2401','90010006',3,'0','RI','0','0','0','');
INSERT INTO clave_orden (num_orden, clave) VALUES ('90010006','K106Q7M');
INSERT INTO posicion_orden (num_orden, latitud, longitud) VALUES ('90010006','10.99600','-74.80100');
